// Stand-in for the maker's palio.application.util.BOLikeContext: a local transaction over a server's objects.
package palio.application.util;

import torn.omea.framework.core.OmeaObject;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.errors.OmeaException;
import torn.omea.framework.queries.Query;

public interface BOLikeContext {

   OmeaObject newTransitoryObject(Query query) throws OmeaException;

   OmeaObject get(OmeaObjectId id) throws OmeaException;

   OmeaObject getEditable(OmeaObjectId id) throws OmeaException;

   void commitChanges() throws OmeaException;

   void cancelChanges();
}
