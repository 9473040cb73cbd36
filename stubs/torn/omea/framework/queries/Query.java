// Stand-in for the maker's OMEA query: which objects of a pool it selects.
package torn.omea.framework.queries;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import torn.omea.framework.core.OmeaContext;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.core.OmeaPool;
import torn.omea.framework.errors.OmeaException;

public abstract class Query {

   private final OmeaPool pool;

   protected Query(OmeaPool pool) {
      this.pool = pool;
   }

   public OmeaPool getPool() {
      return pool;
   }

   /** The one object the query names, or null. */
   public OmeaObjectId getObjectId() {
      return null;
   }

   public abstract boolean accepts(OmeaContext context, OmeaObjectId id) throws OmeaException;

   public Collection<OmeaObjectId> select(OmeaContext context) throws OmeaException {
      List<OmeaObjectId> selected = new ArrayList<OmeaObjectId>();
      for(OmeaObjectId id: context.getIds(pool)) {
         if(accepts(context, id)) {
            selected.add(id);
         }
      }
      return selected;
   }
}
