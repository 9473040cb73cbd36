// Stand-in for the maker's torn.omea.framework.core.OmeaObject: an object's attributes and references.
// Changes are allowed on objects of a local context only; they are stored when it commits.
package torn.omea.framework.core;

import torn.omea.framework.errors.OmeaException;

public interface OmeaObject {

   OmeaObjectId getId();

   Object getAttribute(String name);

   <T> T getReference(String name);

   void setAttribute(String name, Object value) throws OmeaException;

   void setReference(String name, OmeaObjectId value) throws OmeaException;

   /** The object is to exist after the commit. */
   void makePermanent() throws OmeaException;

   /** The object is not to exist after the commit. */
   void makeTransitory() throws OmeaException;
}
