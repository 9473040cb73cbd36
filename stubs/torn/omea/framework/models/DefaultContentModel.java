// Stand-in for the maker's torn.omea.framework.models.DefaultContentModel: slots filled by functions; tells its
// listeners when a function that can change does.
package torn.omea.framework.models;

import java.util.HashMap;
import java.util.Map;

import torn.omea.gui.ObjectSpace;
import torn.omea.gui.models.ObjectChangesListener;
import torn.omea.gui.models.ObjectChangesModel;
import torn.omea.gui.models.ObjectChangesSupport;
import torn.omea.gui.models.ObjectContentModel;
import torn.omea.gui.models.ObjectFunctionModel;
import torn.omea.gui.models.ObjectTransferState;
import torn.omea.gui.models.ResultUnavailableException;

@SuppressWarnings({"rawtypes", "unchecked"})
public class DefaultContentModel<T> implements ObjectContentModel<T> {

   private final Map<String, ObjectFunctionModel> slots = new HashMap<String, ObjectFunctionModel>();
   private final ObjectChangesSupport<Object> changes;

   public DefaultContentModel(ObjectSpace space) {
      changes = new ObjectChangesSupport<Object>(space);
   }

   public void add(String slot, ObjectFunctionModel<? super T, ?> function) {
      slots.put(slot, function);
      if(function instanceof ObjectChangesModel) {
         ((ObjectChangesModel)function).addObjectChangesListener(new ObjectChangesListener() {
            public void objectChanged(Object object) {
               changes.objectChanged(object);
            }
         });
      }
   }

   public boolean containsSlot(String slot) {
      return slots.containsKey(slot);
   }

   public ObjectFunctionModel extractSlot(String slot) {
      return slots.get(slot);
   }

   public Object getContent(T object, String slot) throws ResultUnavailableException {
      ObjectFunctionModel function = slots.get(slot);
      return function == null ? null : function.getResult(object);
   }

   public void addObjectChangesListener(ObjectChangesListener listener) {
      changes.addObjectChangesListener(listener);
   }

   public ObjectTransferState getObjectTransferState() {
      return ObjectTransferState.READY;
   }

   public Exception getTransferError() {
      return null;
   }
}
