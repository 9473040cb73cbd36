// Stand-in for the maker's torn.omea.gui.models.trees.ObjectTreeModel: objects in a tree, as a Swing tree model.
package torn.omea.gui.models.trees;

import javax.swing.tree.TreeModel;

import torn.omea.gui.models.ObjectTransferModel;

public interface ObjectTreeModel extends ObjectTransferModel, TreeModel {
}
