// Stand-in for the maker's torn.omea.gui.functions.FixedFunction: the same value for every object.
package torn.omea.gui.functions;

import torn.omea.gui.ObjectSpace;
import torn.omea.gui.models.ObjectFunctionModel;

public class FixedFunction implements ObjectFunctionModel<Object, Object> {

   private final Object value;
   private final ObjectSpace space;

   public FixedFunction(Object value, ObjectSpace space) {
      this.value = value;
      this.space = space;
   }

   public Object getResult(Object object) {
      return value;
   }

   public ObjectSpace getParameterSpace() {
      return null;
   }

   public ObjectSpace getResultSpace() {
      return space;
   }
}
