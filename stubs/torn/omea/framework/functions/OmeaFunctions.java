// Stand-in for the maker's torn.omea.framework.functions.OmeaFunctions: the key, attributes and references of
// objects as functions.
package torn.omea.framework.functions;

import torn.omea.framework.core.OmeaContext;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.core.OmeaPool;
import torn.omea.framework.core.std.SimplePool;
import torn.omea.framework.errors.OmeaException;

public class OmeaFunctions {

   public static OmeaIdFunction self(OmeaPool pool) {
      return new OmeaIdFunction(pool);
   }

   public static OmeaFunctionModel key(OmeaPool pool) {
      return new OmeaFunctionModel() {
         public Object getResult(OmeaContext context, OmeaObjectId id) {
            return ((SimplePool.Id)id).getKey();
         }
      };
   }

   public static OmeaFunctionModel attribute(OmeaPool pool, String name) {
      return attribute(name, self(pool));
   }

   public static OmeaFunctionModel attribute(final String name, final OmeaIdFunction source) {
      return new OmeaFunctionModel() {
         public Object getResult(OmeaContext context, OmeaObjectId id) throws OmeaException {
            OmeaObjectId from = (OmeaObjectId)source.getResult(context, id);
            return from == null ? null : context.get(from).getAttribute(name);
         }
      };
   }

   public static OmeaFunctionModel reference(OmeaPool pool, String name) {
      return reference(name, self(pool));
   }

   public static Reference reference(String name, OmeaIdFunction source) {
      return new Reference(source, name);
   }

   public static Reference path(OmeaPool pool, String name) {
      return reference(name, self(pool));
   }
}
