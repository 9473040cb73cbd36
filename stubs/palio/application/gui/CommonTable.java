// Stand-in for the maker's palio.application.gui.CommonTable: a table whose rows the user sorts by a column and
// whose icons are drawn as icons.
package palio.application.gui;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

import torn.omea.gui.models.ObjectContentModel;
import torn.omea.gui.models.lists.ObjectListModel;
import torn.omea.gui.swing.ColumnsConfiguration;
import torn.omea.gui.swing.SwingModels;

@SuppressWarnings({"serial", "rawtypes"})
public class CommonTable extends JTable {

   private final boolean editable;

   public CommonTable(TableModel model, boolean editable) {
      super(model);
      this.editable = editable;
      setAutoCreateRowSorter(true);
      setDefaultRenderer(Object.class, new DefaultTableCellRenderer() {
         public Component getTableCellRendererComponent(JTable table, Object value, boolean selected,
            boolean focused, int row, int column) {
            super.getTableCellRendererComponent(table, value instanceof Icon ? null : value, selected, focused, row,
               column);
            setIcon(value instanceof Icon ? (Icon)value : null);
            return this;
         }
      });
   }

   public CommonTable(ObjectListModel list, ObjectContentModel content, ColumnsConfiguration columns) {
      this(SwingModels.createSortableTable(list, content, columns), false);
   }

   public boolean isCellEditable(int row, int column) {
      return editable && super.isCellEditable(row, column);
   }
}
