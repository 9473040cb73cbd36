// Stand-in for the maker's torn.omea.gui.functions.Functions: common functions.
package torn.omea.gui.functions;

import torn.omea.gui.models.ObjectFunctionModel;
import torn.omea.gui.models.Spaces;

public class Functions {

   @SuppressWarnings({"rawtypes", "unchecked"})
   public static <R> ObjectFunctionModel<Object, R> fixed(R value) {
      return (ObjectFunctionModel)new FixedFunction(value, Spaces.javaClass(value == null ? Object.class : value.getClass()));
   }
}
