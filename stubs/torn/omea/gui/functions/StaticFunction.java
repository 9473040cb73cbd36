// Stand-in for the maker's torn.omea.gui.functions.StaticFunction: a function whose value for an object changes
// only with the object's data.
package torn.omea.gui.functions;

import torn.omea.gui.ObjectSpace;
import torn.omea.gui.models.ObjectFunctionModel;
import torn.omea.gui.models.ResultUnavailableException;

public abstract class StaticFunction<T, R> implements ObjectFunctionModel<T, R> {

   private final ObjectSpace parameterSpace;
   private final ObjectSpace resultSpace;

   public StaticFunction(ObjectSpace parameterSpace, ObjectSpace resultSpace) {
      this.parameterSpace = parameterSpace;
      this.resultSpace = resultSpace;
   }

   public abstract R getResult(T object) throws ResultUnavailableException;

   public ObjectSpace getParameterSpace() {
      return parameterSpace;
   }

   public ObjectSpace getResultSpace() {
      return resultSpace;
   }
}
