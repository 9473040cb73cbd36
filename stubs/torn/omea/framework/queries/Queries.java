// Stand-in for the maker's torn.omea.framework.queries.Queries: the queries of the object model.
package torn.omea.framework.queries;

import java.util.Collection;
import java.util.Collections;

import torn.omea.framework.core.OmeaContext;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.core.OmeaPool;
import torn.omea.framework.errors.OmeaException;
import torn.omea.framework.functions.OmeaFunctions;
import torn.omea.framework.functions.Reference;

public class Queries {

   public static Query all(OmeaPool pool) {
      return new Query(pool) {
         public boolean accepts(OmeaContext context, OmeaObjectId id) {
            return true;
         }
      };
   }

   public static Query none(OmeaPool pool) {
      return new Query(pool) {
         public boolean accepts(OmeaContext context, OmeaObjectId id) {
            return false;
         }

         public Collection<OmeaObjectId> select(OmeaContext context) {
            return Collections.emptyList();
         }
      };
   }

   public static Query is(final OmeaObjectId object) {
      return new Query(object.getPool()) {
         public OmeaObjectId getObjectId() {
            return object;
         }

         public boolean accepts(OmeaContext context, OmeaObjectId id) {
            return object.equals(id);
         }

         public Collection<OmeaObjectId> select(OmeaContext context) throws OmeaException {
            return context.get(object, false) == null
               ? Collections.<OmeaObjectId>emptyList() : Collections.singletonList(object);
         }
      };
   }

   /** The objects whose reference is the given object. */
   public static Query refAccess(Reference reference, OmeaObjectId target) {
      return refAccessOneOf(reference, Collections.singleton(target));
   }

   public static Query refAccess(OmeaPool pool, String reference, OmeaObjectId target) {
      return refAccess(OmeaFunctions.path(pool, reference), target);
   }

   /** The objects whose reference is one of the given objects. */
   public static Query refAccessOneOf(final Reference reference, final Collection<?> targets) {
      return new Query(reference.getPool()) {
         public boolean accepts(OmeaContext context, OmeaObjectId id) throws OmeaException {
            return targets.contains(reference.getResult(context, id));
         }
      };
   }
}
