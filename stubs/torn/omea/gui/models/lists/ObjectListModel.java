// Stand-in for the maker's torn.omea.gui.models.lists.ObjectListModel: objects in an order, as a Swing list model.
package torn.omea.gui.models.lists;

import javax.swing.ListModel;

import torn.omea.gui.models.ObjectTransferModel;

public interface ObjectListModel<T> extends ObjectTransferModel, ListModel<T> {

   int indexOf(Object object);
}
