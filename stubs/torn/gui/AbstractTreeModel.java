// Stand-in for the maker's torn.gui.AbstractTreeModel: a tree model whose subclass gives only its nodes.
package torn.gui;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public abstract class AbstractTreeModel implements TreeModel {

   protected final EventListenerList listeners = new EventListenerList();

   public void valueForPathChanged(TreePath path, Object newValue) {
   }

   public void addTreeModelListener(TreeModelListener l) {
      listeners.add(TreeModelListener.class, l);
   }

   public void removeTreeModelListener(TreeModelListener l) {
      listeners.remove(TreeModelListener.class, l);
   }
}
