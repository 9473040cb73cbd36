// Stand-in for the maker's torn.omea.gui.selectors.TableSelector: selects in a table, whose rows may be sorted.
package torn.omea.gui.selectors;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import torn.omea.gui.models.lists.ObjectListModel;
import torn.omea.gui.models.sets.ObjectSetModel;

public class TableSelector extends IndexSelector {

   private final JTable table;

   public TableSelector(JTable table, Component pane, ObjectListModel<?> list, ObjectSetModel<?> items) {
      super(table, pane, list, table.getSelectionModel());
      this.table = table;
      setMultipleSelectionEnabled(false);
   }

   public void setMultipleSelectionEnabled(boolean enabled) {
      table.getSelectionModel().setSelectionMode(enabled
         ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION : ListSelectionModel.SINGLE_SELECTION);
   }
}
