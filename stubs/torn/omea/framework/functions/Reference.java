// Stand-in for the maker's torn.omea.framework.functions.Reference: the object that another one refers to.
package torn.omea.framework.functions;

import torn.omea.framework.core.OmeaContext;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.core.OmeaPool;
import torn.omea.framework.errors.OmeaException;

public class Reference implements OmeaFunctionModel {

   private final OmeaIdFunction source;
   private final String name;

   public Reference(OmeaIdFunction source, String name) {
      this.source = source;
      this.name = name;
   }

   /** The pool of the objects that refer. */
   public OmeaPool getPool() {
      return source.getPool();
   }

   public Object getResult(OmeaContext context, OmeaObjectId id) throws OmeaException {
      OmeaObjectId from = (OmeaObjectId)source.getResult(context, id);
      return from == null ? null : context.get(from).getReference(name);
   }
}
