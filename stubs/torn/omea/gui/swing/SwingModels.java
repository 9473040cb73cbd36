// Stand-in for the maker's torn.omea.gui.swing.SwingModels: Swing list and table models over object models,
// redrawn when what they show of an object changes.
package torn.omea.gui.swing;

import javax.swing.AbstractListModel;
import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

import torn.omea.gui.models.ObjectChangesListener;
import torn.omea.gui.models.ObjectChangesModel;
import torn.omea.gui.models.ObjectContentModel;
import torn.omea.gui.models.ResultUnavailableException;
import torn.omea.gui.models.lists.ObjectListModel;

@SuppressWarnings({"serial", "rawtypes", "unchecked"})
public class SwingModels {

   public static ListModel createList(final ObjectListModel list, ObjectChangesModel changes) {
      final class Model extends AbstractListModel implements ListDataListener, ObjectChangesListener {
         public int getSize() {
            return list.getSize();
         }

         public Object getElementAt(int index) {
            return list.getElementAt(index);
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

         public void objectChanged(Object object) {
            int index = list.indexOf(object);
            if(index >= 0) {
               fireContentsChanged(this, index, index);
            }
         }
      }
      Model model = new Model();
      list.addListDataListener(model);
      if(changes != null) {
         changes.addObjectChangesListener(model);
      }
      return model;
   }

   /** Rows are the list's objects, columns the content's slots; the table that shows it sorts its rows. */
   public static TableModel createSortableTable(final ObjectListModel list, final ObjectContentModel content,
      final ColumnsConfiguration columns) {
      final class Model extends AbstractTableModel implements ListDataListener, ObjectChangesListener {
         public int getRowCount() {
            return list.getSize();
         }

         public int getColumnCount() {
            return columns.getColumns().size();
         }

         public String getColumnName(int column) {
            return columns.getColumns().get(column).title;
         }

         public Object getValueAt(int row, int column) {
            try {
               return content.getContent(list.getElementAt(row), columns.getColumns().get(column).slot);
            } catch(ResultUnavailableException e) {
               return null;
            }
         }

         public void intervalAdded(ListDataEvent e) {
            fireTableDataChanged();
         }

         public void intervalRemoved(ListDataEvent e) {
            fireTableDataChanged();
         }

         public void contentsChanged(ListDataEvent e) {
            fireTableDataChanged();
         }

         public void objectChanged(Object object) {
            int row = list.indexOf(object);
            if(row >= 0) {
               fireTableRowsUpdated(row, row);
            }
         }
      }
      Model model = new Model();
      list.addListDataListener(model);
      content.addObjectChangesListener(model);
      return model;
   }
}
