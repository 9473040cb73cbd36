// Stand-in for the maker's torn.omea.framework.core.OmeaContext: the objects of a service as its server
// holds them.
package torn.omea.framework.core;

import java.util.Collection;

import torn.omea.framework.errors.OmeaException;

public interface OmeaContext {

   /** The object, which must exist. */
   OmeaObject get(OmeaObjectId id) throws OmeaException;

   /** The object, or null when it does not exist and need not. */
   OmeaObject get(OmeaObjectId id, boolean mustExist) throws OmeaException;

   /** The ids of all objects of a pool. */
   Collection<OmeaObjectId> getIds(OmeaPool pool) throws OmeaException;

   OmeaMetaData getMetaData();

   void addContextListener(ContextListener listener);
}
