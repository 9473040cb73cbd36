// Stand-in for the maker's torn.omea.gui.selectors.Selector: a pane in which the user selects an item; it tells
// its listeners of each change and hands the popup menu and the double click to its popup handler.
package torn.omea.gui.selectors;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPopupMenu;

import torn.util.VetoException;

public abstract class Selector {

   private final List<SelectedObjectListener> listeners = new ArrayList<SelectedObjectListener>();
   private SelectorPopupHandler popupHandler;

   public abstract Component getPane();

   /** The list, table or tree in which the user selects. */
   public abstract Component getControl();

   public abstract Object getSelectedItem();

   public abstract void setSelectedItem(Object item) throws VetoException;

   /** All selected items: the selected one, if any. */
   public List<Object> getSelectedItems() {
      List<Object> items = new ArrayList<Object>();
      if(getSelectedItem() != null) {
         items.add(getSelectedItem());
      }
      return items;
   }

   public void addObjectSelectionListener(SelectedObjectListener listener) {
      listeners.add(listener);
   }

   protected void fireSelectionChanged(Object previous, Object next) {
      for(SelectedObjectListener listener: new ArrayList<SelectedObjectListener>(listeners)) {
         listener.selectedObjectChanged(previous, next);
      }
   }

   public void setPopupHandler(SelectorPopupHandler handler) {
      if(popupHandler == null) {
         getControl().addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
               popup(e);
            }

            public void mouseReleased(MouseEvent e) {
               popup(e);
            }

            public void mouseClicked(MouseEvent e) {
               if(e.getClickCount() == 2 && getSelectedItem() != null) {
                  popupHandler.performDoubleClick(getSelectedItem());
               }
            }
         });
      }
      popupHandler = handler;
   }

   private void popup(MouseEvent e) {
      if(e.isPopupTrigger()) {
         selectAt(e.getX(), e.getY());
         JPopupMenu menu = popupHandler.createMenuForObject(getSelectedItem(), e.getPoint());
         if(menu != null) {
            menu.show(getControl(), e.getX(), e.getY());
         }
      }
   }

   /** Selects the item under a point of the control, for its popup menu. */
   protected abstract void selectAt(int x, int y);
}
