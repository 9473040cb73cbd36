// Stand-in for the maker's torn.omea.framework.functions.OmeaIdFunction: an object of a pool itself.
package torn.omea.framework.functions;

import torn.omea.framework.core.OmeaContext;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.core.OmeaPool;

public class OmeaIdFunction implements OmeaFunctionModel {

   private final OmeaPool pool;

   public OmeaIdFunction(OmeaPool pool) {
      this.pool = pool;
   }

   public OmeaPool getPool() {
      return pool;
   }

   public Object getResult(OmeaContext context, OmeaObjectId id) {
      return id;
   }
}
