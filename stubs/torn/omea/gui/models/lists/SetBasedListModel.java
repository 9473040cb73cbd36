// Stand-in for the maker's torn.omea.gui.models.lists.SetBasedListModel: the objects of a set sorted by a
// function's value, sorted again whenever the set changes.
package torn.omea.gui.models.lists;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractListModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import torn.omea.gui.models.ObjectFunctionModel;
import torn.omea.gui.models.ObjectTransferState;
import torn.omea.gui.models.ResultUnavailableException;
import torn.omea.gui.models.sets.ObjectSetModel;

@SuppressWarnings({"serial", "rawtypes", "unchecked"})
public class SetBasedListModel<T> extends AbstractListModel<T> implements ObjectListModel<T> {

   private final ObjectSetModel set;
   private final ObjectFunctionModel sortKey;
   private final Comparator comparator;
   private List<T> items = new ArrayList<T>();
   private Exception error;

   public SetBasedListModel(ObjectSetModel set, ObjectFunctionModel sortKey, Comparator comparator) {
      this.set = set;
      this.sortKey = sortKey;
      this.comparator = comparator;
      set.addSetListener(new ChangeListener() {
         public void stateChanged(ChangeEvent e) {
            sort();
         }
      });
      sort();
   }

   private void sort() {
      final Map<Object, Object> keys = new HashMap<Object, Object>();
      error = null;
      for(Object item: set.getObjects()) {
         try {
            keys.put(item, sortKey.getResult(item));
         } catch(ResultUnavailableException e) {
            error = e;
         }
      }
      List<T> sorted = new ArrayList<T>(set.getObjects());
      Collections.sort(sorted, new Comparator<T>() {
         public int compare(T a, T b) {
            return comparator.compare(keys.get(a), keys.get(b));
         }
      });
      int before = items.size();
      items = sorted;
      if(before > 0) {
         fireIntervalRemoved(this, 0, before - 1);
      }
      if(!items.isEmpty()) {
         fireIntervalAdded(this, 0, items.size() - 1);
      }
   }

   public int getSize() {
      return items.size();
   }

   public T getElementAt(int index) {
      return items.get(index);
   }

   public int indexOf(Object object) {
      return items.indexOf(object);
   }

   public ObjectTransferState getObjectTransferState() {
      return set.getObjectTransferState();
   }

   public Exception getTransferError() {
      return set.getTransferError() != null ? set.getTransferError() : error;
   }
}
