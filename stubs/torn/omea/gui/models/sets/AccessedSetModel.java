// Stand-in for the maker's torn.omea.gui.models.sets.AccessedSetModel: the objects that the objects of another
// set refer to through a function.
package torn.omea.gui.models.sets;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import torn.omea.gui.ObjectSpace;
import torn.omea.gui.models.ObjectFunctionModel;

@SuppressWarnings({"rawtypes", "unchecked"})
public class AccessedSetModel<T> extends AbstractSetModel<T> {

   private final ObjectSetModel source;
   private final ObjectFunctionModel reference;

   public AccessedSetModel(ObjectSetModel source, ObjectFunctionModel reference) {
      this.source = source;
      this.reference = reference;
      source.addSetListener(new ChangeListener() {
         public void stateChanged(ChangeEvent e) {
            refresh();
         }
      });
      refresh();
   }

   protected Collection<T> read() throws Exception {
      List<T> accessed = new ArrayList<T>();
      for(Object object: source.getObjects()) {
         Object target = reference.getResult(object);
         if(target != null) {
            accessed.add((T)target);
         }
      }
      return accessed;
   }

   public ObjectSpace getSpace() {
      return reference.getResultSpace();
   }
}
