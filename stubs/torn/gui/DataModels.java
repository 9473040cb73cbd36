// Stand-in for the maker's torn.gui.DataModels: a combo box model over a list model.
package torn.gui;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;
import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public class DataModels {

   @SuppressWarnings("serial")
   public static ComboBoxModel createComboBoxModel(final ListModel list) {
      final class Model extends AbstractListModel implements ComboBoxModel, ListDataListener {
         Object selected;

         public int getSize() {
            return list.getSize();
         }

         public Object getElementAt(int index) {
            return list.getElementAt(index);
         }

         public Object getSelectedItem() {
            return selected;
         }

         public void setSelectedItem(Object item) {
            selected = item;
            fireContentsChanged(this, -1, -1);
         }

         public void intervalAdded(ListDataEvent e) {
            fireIntervalAdded(this, e.getIndex0(), e.getIndex1());
         }

         public void intervalRemoved(ListDataEvent e) {
            fireIntervalRemoved(this, e.getIndex0(), e.getIndex1());
         }

         public void contentsChanged(ListDataEvent e) {
            fireContentsChanged(this, e.getIndex0(), e.getIndex1());
         }
      }
      Model model = new Model();
      list.addListDataListener(model);
      return model;
   }
}
