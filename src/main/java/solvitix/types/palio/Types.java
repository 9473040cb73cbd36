/*
 * Shows the type folders as a tree built from each folder's "parent" reference. TypeTree rebuilds
 * its parent-to-children map each time the set of all folders changes, and it tells its listeners
 * only when the map really differs. The selector puts that same shared tree model in a JTree and
 * turns tree selection into Selector events. It can also select a folder by walking its parent
 * references up to the root. The choice field puts a folder reference in a form.
 */
package solvitix.types.palio;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

import solvitix.util.Shared;

import torn.gui.AbstractTreeModel;
import torn.gui.GUIUtils;
import torn.gui.form.StandardForm;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.models.DefaultContentModel;
import torn.omea.gui.Comparators;
import torn.omea.gui.models.ObjectContentModel;
import torn.omea.gui.models.ObjectFunctionModel;
import torn.omea.gui.models.ObjectTransferState;
import torn.omea.gui.models.ResultUnavailableException;
import torn.omea.gui.models.trees.ObjectTreeModel;
import torn.omea.gui.selectors.Selector;

/**
 * The type folders of objects, pages and privileges: a tree by their parent reference.
 */
@SuppressWarnings({"rawtypes", "unchecked", "serial"})
public class Types extends PalioType {

   // Built on first use by treeModel(), so every selector of this type shares one model and one
   // set listener.
   private TypeTree treeModel;

   public Types(PalioEnvironment env) {
      super(env, "types");
   }

   // Each content key reads from the folder itself; "info" and "hint" both show the code, and the
   // icon is always the folder icon.
   @Override
   public ObjectContentModel<OmeaObjectId> createContent(boolean tree) {
      DefaultContentModel<OmeaObjectId> content = new DefaultContentModel<OmeaObjectId>(space());
      content.add("title", attribute("name"));
      content.add("info", attribute("code"));
      content.add("hint", attribute("code"));
      content.add("icon", PalioEnvironment.icon_folder);
      return content;
   }

   public ObjectTreeModel treeModel() {
      if(treeModel == null) {
         treeModel = new TypeTree();
      }
      return treeModel;
   }

   /**
    * The folders below each folder, by name; the root is the tree itself.
    */
   final class TypeTree extends AbstractTreeModel implements ObjectTreeModel, ChangeListener {

      /**
       * Maps a parent folder's id, or the TypeTree itself for top-level folders, to its children
       * in name order; it is replaced whole, never changed in place.
       */
      private Map<Object, List<OmeaObjectId>> children = new HashMap<Object, List<OmeaObjectId>>();
      /**
       * The last failure to read names or parents, or null after a good rebuild.
       */
      private Exception error;

      TypeTree() {
         // Registers for changes to the folder set, then builds the map once; stateChanged ignores
         // its event, so null is fine here.
         all().addSetListener(this);
         stateChanged(null);
      }

      /**
       * Rebuilds into a new map so that a failed read leaves the old children in place. Example: B
       * with no parent and A under B gives {tree: [B], B: [A]}.
       */
      public void stateChanged(ChangeEvent e) {
         ObjectFunctionModel parent = reference("parent");
         List<OmeaObjectId> folders = new ArrayList<OmeaObjectId>(all().getObjects());
         final Map<OmeaObjectId, Object> names = new HashMap<OmeaObjectId, Object>();
         Map<Object, List<OmeaObjectId>> read = new HashMap<Object, List<OmeaObjectId>>();
         try {
            for(OmeaObjectId folder: folders) {
               // Reads all names first so that the comparator cannot throw partway through the
               // sort.
               names.put(folder, attribute("name").getResult(folder));
            }
            // The folders are sorted before they are grouped, so each child list keeps name order.
            folders.sort(new Comparator<OmeaObjectId>() {
               public int compare(OmeaObjectId a, OmeaObjectId b) {
                  return Comparators.default_ascending.compare(names.get(a), names.get(b));
               }
            });
            for(OmeaObjectId folder: folders) {
               Object above = parent.getResult(folder);
               // A null parent is keyed by this, the root, because the map cannot tell top-level
               // folders apart from a parent otherwise.
               if(!read.containsKey(above == null ? this : above)) {
                  read.put(above == null ? this : above, new ArrayList<OmeaObjectId>());
               }
               read.get(above == null ? this : above).add(folder);
            }
            error = null;
         } catch(ResultUnavailableException x) {
            error = x;
         }
         // An unchanged map fires nothing, which avoids collapsing expanded rows on every set
         // change that does not move a folder.
         if(error == null && !read.equals(children)) {
            children = read;
            // The event names only the root, so listeners reload the whole structure.
            TreeModelEvent changed = new TreeModelEvent(this, new Object[] {this});
            for(TreeModelListener listener: listeners.getListeners(TreeModelListener.class)) {
               listener.treeStructureChanged(changed);
            }
         }
      }

      /**
       * Unknown nodes get a fresh empty list, so they count as leaves, getIndexOfChild gives -1,
       * and getChild throws for any index.
       */
      private List<OmeaObjectId> children(Object node) {
         List<OmeaObjectId> below = children.get(node);
         return below != null ? below : new ArrayList<OmeaObjectId>();
      }

      /**
       * The model is its own root, which matches the key used for top-level folders.
       */
      public Object getRoot() {
         return this;
      }

      public Object getChild(Object parent, int index) {
         return children(parent).get(index);
      }

      public int getChildCount(Object parent) {
         return children(parent).size();
      }

      public boolean isLeaf(Object node) {
         return children(node).isEmpty();
      }

      public int getIndexOfChild(Object parent, Object child) {
         return children(parent).indexOf(child);
      }

      /**
       * Always READY; a failed rebuild shows only through getTransferError.
       */
      public ObjectTransferState getObjectTransferState() {
         return ObjectTransferState.READY;
      }

      public Exception getTransferError() {
         return error;
      }
   }

   /**
    * A selector of the folders in their tree.
    */
   public Selector createSelector(boolean readOnly) {
      // The readOnly flag is not read by this method.
      final JTree tree = new JTree(treeModel());
      final JScrollPane pane = new JScrollPane(tree);
      // The root is hidden, and root handles let the top-level folders still expand.
      tree.setRootVisible(false);
      tree.setShowsRootHandles(true);
      tree.setCellRenderer(new DefaultTreeCellRenderer() {
         public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
            boolean expanded, boolean leaf, int row, boolean focused) {
            super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, focused);
            // The hidden root is not an OmeaObjectId, so it keeps the default text.
            if(value instanceof OmeaObjectId) {
               try {
                  setText(String.valueOf(cachedContentForList().getContent((OmeaObjectId)value, "title")));
                  setIcon((Icon)cachedContentForList().getContent((OmeaObjectId)value, "icon"));
               } catch(ResultUnavailableException e) {
                  // When the cached content cannot be read, the id's own text is shown instead.
                  setText(value.toString());
               }
            }
            return this;
         }
      });
      // Expands only the folders loaded now; folders added later are not expanded by this call.
      GUIUtils.expandAll(tree);

      final class TreeSelector extends Selector implements TreeSelectionListener {
         /**
          * The last item reported, kept so that valueChanged fires only on a real change.
          */
         Object selected;

         public Component getPane() {
            return pane;
         }

         public Component getControl() {
            return tree;
         }

         public Object getSelectedItem() {
            TreePath path = tree.getSelectionPath();
            // Nothing selected, or the root selected, both count as no item.
            return path == null || !(path.getLastPathComponent() instanceof OmeaObjectId)
               ? null : path.getLastPathComponent();
         }

         public void setSelectedItem(Object item) {
            LinkedList<Object> path = new LinkedList<Object>();
            try {
               // Walks up the parent references to a top-level folder, putting each one in front.
               // Example: A under B gives [B, A].
               for(Object folder = item; folder != null; folder = reference("parent").getResult((OmeaObjectId)folder)) {
                  path.addFirst(folder);
               }
               // Starts the path with the shared model, which is the root object, so the path
               // matches the tree's own nodes.
               path.addFirst(treeModel());
               tree.setSelectionPath(new TreePath(path.toArray()));
               tree.scrollPathToVisible(tree.getSelectionPath());
            } catch(ResultUnavailableException e) {
               // If any parent cannot be read, the selection is cleared rather than left pointing
               // at an old folder.
               tree.clearSelection();
            }
         }

         protected void selectAt(int x, int y) {
            tree.setSelectionRow(tree.getRowForLocation(x, y));
         }

         public void valueChanged(TreeSelectionEvent e) {
            Object previous = selected;
            selected = getSelectedItem();
            // Null-safe comparison: it fires when exactly one side is null, or when both are set
            // and differ.
            if(previous == null ? selected != null : !previous.equals(selected)) {
               fireSelectionChanged(previous, selected);
            }
         }
      }
      TreeSelector selector = new TreeSelector();
      // The listener is added only after the tree is set up, so the initial expansion fires no
      // selection events.
      tree.addTreeSelectionListener(selector);
      return selector;
   }

   /**
    * A reference to a folder, chosen in the type selection frame.
    */
   public void addChoiceField(StandardForm form, String id, String label, boolean required, boolean readOnly) {
      // The pool id is this type's own, which is "types", so the "..." button opens the type
      // selection frame.
      Shared.addChoiceField(environment(), form, id, label, type(), required);
      if(readOnly) {
         // Disabled after it is added, because Shared.addChoiceField has no read-only flag.
         form.setFieldEnabled(id, false);
      }
   }

}
