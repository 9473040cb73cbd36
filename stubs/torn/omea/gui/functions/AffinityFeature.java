// Stand-in for the maker's torn.omea.gui.functions.AffinityFeature: whether an object is in a set.
package torn.omea.gui.functions;

import torn.omea.gui.ObjectSpace;
import torn.omea.gui.models.ObjectFunctionModel;
import torn.omea.gui.models.Spaces;
import torn.omea.gui.models.sets.ObjectSetModel;

@SuppressWarnings("rawtypes")
public class AffinityFeature implements ObjectFunctionModel {

   private final ObjectSetModel<?> set;

   public AffinityFeature(ObjectSetModel<?> set) {
      this.set = set;
   }

   public Object getResult(Object object) {
      return Boolean.valueOf(set.contains(object));
   }

   public ObjectSpace getParameterSpace() {
      return set.getSpace();
   }

   public ObjectSpace getResultSpace() {
      return Spaces.javaClass(Boolean.class);
   }
}
