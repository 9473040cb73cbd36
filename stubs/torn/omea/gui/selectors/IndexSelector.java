// Stand-in for the maker's selector of a list model's items by index: keeps the selected item selected when the
// list is sorted or read again, and selects the first item when nothing is selected, if asked to.
package torn.omea.gui.selectors;

import java.awt.Component;
import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import torn.omea.gui.models.lists.ObjectListModel;

class IndexSelector extends Selector {

   private final JComponent control;
   private final Component pane;
   private final ObjectListModel<?> list;
   private final ListSelectionModel selection;
   private Object selected;
   private boolean restoring;
   private boolean autoSelection = true;
   private boolean autoSelected;

   IndexSelector(JComponent control, Component pane, ObjectListModel<?> list, ListSelectionModel selection) {
      this.control = control;
      this.pane = pane;
      this.list = list;
      this.selection = selection;
      selection.addListSelectionListener(new ListSelectionListener() {
         public void valueChanged(ListSelectionEvent e) {
            if(!restoring && !e.getValueIsAdjusting()) {
               autoSelected = false;
               changed(getSelectedItem());
            }
         }
      });
      list.addListDataListener(new ListDataListener() {
         public void intervalAdded(ListDataEvent e) {
            contentsChanged(e);
         }

         public void intervalRemoved(ListDataEvent e) {
            contentsChanged(e);
         }

         public void contentsChanged(ListDataEvent e) {
            if(!restoring) {
               restoring = true;
               SwingUtilities.invokeLater(new Runnable() {
                  public void run() {
                     restore();
                  }
               });
            }
         }
      });
      restoring = true;
      restore();
   }

   /** The index of a row of the control in the list model, and back. */
   private int toModel(int row) {
      return control instanceof JTable ? ((JTable)control).convertRowIndexToModel(row) : row;
   }

   private int toRow(int index) {
      return control instanceof JTable ? ((JTable)control).convertRowIndexToView(index) : index;
   }

   protected void selectAt(int x, int y) {
      int row = control instanceof JTable ? ((JTable)control).rowAtPoint(new Point(x, y))
         : ((JList<?>)control).locationToIndex(new Point(x, y));
      if(row >= 0 && !selection.isSelectedIndex(row)) {
         selection.setSelectionInterval(row, row);
      }
   }

   public Component getPane() {
      return pane;
   }

   public Component getControl() {
      return control;
   }

   private void changed(Object item) {
      Object previous = selected;
      selected = item;
      if(previous == null ? item != null : !previous.equals(item)) {
         fireSelectionChanged(previous, item);
      }
   }

   private void restore() {
      int index = list.indexOf(selected);
      autoSelected = index < 0 && autoSelection && list.getSize() > 0;
      if(autoSelected) {
         index = 0;
      }
      if(index >= 0) {
         selection.setSelectionInterval(toRow(index), toRow(index));
      } else {
         selection.clearSelection();
      }
      restoring = false;
      changed(getSelectedItem());
   }

   public void setAutoSelectionEnabled(boolean enabled) {
      autoSelection = enabled;
      if(enabled && selected == null && list.getSize() > 0) {
         selection.setSelectionInterval(toRow(0), toRow(0));
      } else if(!enabled && autoSelected) {
         selection.clearSelection();
      }
   }

   public Object getSelectedItem() {
      int row = selection.getMinSelectionIndex();
      return row < 0 || toModel(row) >= list.getSize() ? null : list.getElementAt(toModel(row));
   }

   public List<Object> getSelectedItems() {
      List<Object> items = new ArrayList<Object>();
      for(int row = selection.getMinSelectionIndex(); row >= 0 && row <= selection.getMaxSelectionIndex(); row++) {
         if(selection.isSelectedIndex(row) && toModel(row) < list.getSize()) {
            items.add(list.getElementAt(toModel(row)));
         }
      }
      return items;
   }

   public void setSelectedItem(Object item) {
      int index = list.indexOf(item);
      if(index >= 0) {
         selection.setSelectionInterval(toRow(index), toRow(index));
      } else {
         selection.clearSelection();
      }
      changed(index >= 0 ? item : null);
   }
}
