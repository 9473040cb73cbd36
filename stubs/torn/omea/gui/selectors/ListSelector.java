// Stand-in for the maker's torn.omea.gui.selectors.ListSelector: selects in a list.
package torn.omea.gui.selectors;

import java.awt.Component;

import javax.swing.JList;

import torn.omea.gui.models.lists.ObjectListModel;
import torn.omea.gui.models.sets.ObjectSetModel;

public class ListSelector extends IndexSelector {

   public ListSelector(JList<?> jList, Component pane, ObjectListModel<?> list, ObjectSetModel<?> items) {
      super(jList, pane, list, jList.getSelectionModel());
   }
}
