// Stand-in for the maker's torn.omea.gui.selectors.SelectorPopupHandler: the popup menu and the double click on
// a selector's item.
package torn.omea.gui.selectors;

import java.awt.Point;

import javax.swing.JPopupMenu;

public class SelectorPopupHandler {

   /** The menu for the item, or null for none. */
   public JPopupMenu createMenuForObject(Object object, Point location) {
      return null;
   }

   public void performDoubleClick(Object object) {
   }
}
