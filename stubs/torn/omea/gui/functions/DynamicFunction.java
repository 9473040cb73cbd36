// Stand-in for the maker's torn.omea.gui.functions.DynamicFunction: a function whose value for an object may
// change; it passes on the changes it is told of to its own listeners.
package torn.omea.gui.functions;

import torn.omea.gui.models.ObjectChangesListener;
import torn.omea.gui.models.ObjectChangesModel;
import torn.omea.gui.models.ObjectChangesSupport;
import torn.omea.gui.models.ObjectFunctionModel;

public abstract class DynamicFunction<T, R> implements ObjectFunctionModel<T, R>, ObjectChangesModel,
   ObjectChangesListener {

   private final ObjectChangesSupport<Object> changes = new ObjectChangesSupport<Object>(null);

   public void addObjectChangesListener(ObjectChangesListener listener) {
      changes.addObjectChangesListener(listener);
   }

   public void objectChanged(Object object) {
      changes.objectChanged(object);
   }
}
