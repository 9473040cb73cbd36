// Stand-in for the maker's shared local context: new, changed and deleted objects are kept here until the commit
// stores them on the server all at once, or a cancel drops them.
package palio.application.session;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import palio.application.util.BOLikeContext;

import torn.omea.framework.core.OmeaObject;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.core.std.SimpleObject;
import torn.omea.framework.errors.OmeaException;
import torn.omea.framework.queries.Query;

class LocalContext implements BOLikeContext {

   private final CommonsSession session;
   private final ServerContext context;
   private final Map<OmeaObjectId, SimpleObject> objects = new LinkedHashMap<OmeaObjectId, SimpleObject>();
   private final Set<OmeaObjectId> created = new HashSet<OmeaObjectId>();

   LocalContext(CommonsSession session, ServerContext context) {
      this.session = session;
      this.context = context;
   }

   /** A new object of the query's pool, with the one id the query names or a key the server assigns. */
   public OmeaObject newTransitoryObject(Query query) throws OmeaException {
      OmeaObjectId id = query.getObjectId();
      if(id == null) {
         id = query.getPool().getObjectId(session.call("newKey", query.getPool().getId()));
      }
      SimpleObject object = new SimpleObject(id, Collections.<String, Object>emptyMap(), true, false);
      objects.put(id, object);
      created.add(id);
      return object;
   }

   public OmeaObject get(OmeaObjectId id) throws OmeaException {
      return objects.containsKey(id) ? objects.get(id) : context.get(id);
   }

   public OmeaObject getEditable(OmeaObjectId id) throws OmeaException {
      if(!objects.containsKey(id)) {
         objects.put(id, context.read(id, true, true));
      }
      return objects.get(id);
   }

   public void commitChanges() throws OmeaException {
      Map<OmeaObjectId, Map<String, Object>> changes = new LinkedHashMap<OmeaObjectId, Map<String, Object>>();
      List<OmeaObjectId> createdNow = new ArrayList<OmeaObjectId>();
      List<OmeaObjectId> deleted = new ArrayList<OmeaObjectId>();
      for(SimpleObject object: objects.values()) {
         OmeaObjectId id = object.getId();
         if(!object.isPermanent()) {
            if(!created.contains(id)) {
               deleted.add(id);
            }
         } else if(created.contains(id) || !object.getChanges().isEmpty()) {
            changes.put(id, object.getChanges());
            if(created.contains(id)) {
               createdNow.add(id);
            }
         }
      }
      session.call("commit", changes, createdNow, deleted);
      cancelChanges();
   }

   public void cancelChanges() {
      objects.clear();
      created.clear();
   }
}
