// Stand-in for the maker's torn.omea.gui.functions.ChoiceFunction: one of two functions, as a condition says.
package torn.omea.gui.functions;

import torn.omea.gui.ObjectSpace;
import torn.omea.gui.models.ObjectFunctionModel;
import torn.omea.gui.models.ResultUnavailableException;

@SuppressWarnings({"rawtypes", "unchecked"})
public class ChoiceFunction implements ObjectFunctionModel {

   private final ObjectFunctionModel condition;
   private final ObjectFunctionModel ifTrue;
   private final ObjectFunctionModel ifFalse;

   public ChoiceFunction(ObjectFunctionModel condition, ObjectFunctionModel ifTrue, ObjectFunctionModel ifFalse) {
      this.condition = condition;
      this.ifTrue = ifTrue;
      this.ifFalse = ifFalse;
   }

   public Object getResult(Object object) throws ResultUnavailableException {
      return (Boolean.TRUE.equals(condition.getResult(object)) ? ifTrue : ifFalse).getResult(object);
   }

   public ObjectSpace getParameterSpace() {
      return condition.getParameterSpace();
   }

   public ObjectSpace getResultSpace() {
      return ifTrue.getResultSpace();
   }
}
