// Stand-in for the maker's torn.omea.gui.models.ObjectChangesSupport: the listeners of an object changes model.
package torn.omea.gui.models;

import java.util.ArrayList;
import java.util.List;

import torn.omea.gui.ObjectSpace;

public class ObjectChangesSupport<T> implements ObjectChangesModel {

   private final List<ObjectChangesListener> listeners = new ArrayList<ObjectChangesListener>();

   public ObjectChangesSupport(ObjectSpace space) {
   }

   public void addObjectChangesListener(ObjectChangesListener listener) {
      listeners.add(listener);
   }

   public void objectChanged(T object) {
      for(ObjectChangesListener listener: new ArrayList<ObjectChangesListener>(listeners)) {
         listener.objectChanged(object);
      }
   }
}
