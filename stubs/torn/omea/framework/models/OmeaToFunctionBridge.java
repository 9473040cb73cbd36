// Stand-in for the maker's torn.omea.framework.models.OmeaToFunctionBridge: an object model function as a
// function of the objects of a set.
package torn.omea.framework.models;

import torn.omea.framework.core.OmeaContext;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.errors.OmeaException;
import torn.omea.framework.functions.OmeaFunctionModel;
import torn.omea.gui.ObjectSpace;
import torn.omea.gui.models.ObjectFunctionModel;
import torn.omea.gui.models.ResultUnavailableException;
import torn.omea.gui.models.Spaces;
import torn.omea.gui.models.sets.ObjectSetModel;

public class OmeaToFunctionBridge implements ObjectFunctionModel<OmeaObjectId, Object> {

   private final ObjectSetModel<?> set;
   private final OmeaContext context;
   private final OmeaFunctionModel function;

   public OmeaToFunctionBridge(ObjectSetModel<?> set, OmeaContext context, OmeaFunctionModel function,
      boolean cached) {
      this.set = set;
      this.context = context;
      this.function = function;
   }

   public Object getResult(OmeaObjectId id) throws ResultUnavailableException {
      try {
         return function.getResult(context, id);
      } catch(OmeaException e) {
         throw new ResultUnavailableException(e);
      }
   }

   public ObjectSpace getParameterSpace() {
      return set.getSpace();
   }

   public ObjectSpace getResultSpace() {
      return Spaces.javaClass(Object.class);
   }
}
