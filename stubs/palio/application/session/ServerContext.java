// Stand-in for the maker's OMEA context of a session: reads the objects from the session's server and tells its
// listeners of every commit there.
package palio.application.session;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import torn.omea.framework.core.ContextListener;
import torn.omea.framework.core.OmeaContext;
import torn.omea.framework.core.OmeaMetaData;
import torn.omea.framework.core.OmeaObject;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.core.OmeaPool;
import torn.omea.framework.core.std.SimpleObject;
import torn.omea.framework.errors.OmeaException;
import torn.omea.framework.transaction.TransactionNotice;

class ServerContext implements OmeaContext {

   private final CommonsSession session;
   private final OmeaMetaData metaData;
   private final List<ContextListener> listeners = new ArrayList<ContextListener>();

   ServerContext(CommonsSession session, OmeaMetaData metaData) throws OmeaException {
      this.session = session;
      this.metaData = metaData;
      session.call("addContextListener", new ContextListener() {
         public void transactionCommited(TransactionNotice notice) {
            for(ContextListener listener: new ArrayList<ContextListener>(listeners)) {
               listener.transactionCommited(notice);
            }
         }

         public void contextOpened() {
         }

         public void contextClosed() {
         }
      });
   }

   public OmeaObject get(OmeaObjectId id) throws OmeaException {
      return get(id, true);
   }

   public OmeaObject get(OmeaObjectId id, boolean mustExist) throws OmeaException {
      return read(id, mustExist, false);
   }

   /** The object as the server holds it, editable or not. */
   @SuppressWarnings("unchecked")
   SimpleObject read(OmeaObjectId id, boolean mustExist, boolean editable) throws OmeaException {
      Map<String, Object> values = (Map<String, Object>)session.call("read", id);
      if(values == null && mustExist) {
         throw new OmeaException(id.getPool().getId() + " " + id + " does not exist");
      }
      return values == null ? null : new SimpleObject(id, values, editable, true);
   }

   public Collection<OmeaObjectId> getIds(OmeaPool pool) throws OmeaException {
      List<OmeaObjectId> ids = new ArrayList<OmeaObjectId>();
      for(Object key: (Collection<?>)session.call("keys", pool.getId())) {
         ids.add(pool.getObjectId(key));
      }
      return ids;
   }

   public OmeaMetaData getMetaData() {
      return metaData;
   }

   public void addContextListener(ContextListener listener) {
      listeners.add(listener);
   }
}
