// Stand-in for the maker's torn.gui.PopupList: a list shown in a popup below its invoker.
package torn.gui;

import java.awt.Component;
import java.awt.Point;

import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;

public class PopupList {

   private final Component invoker;
   private final JPopupMenu popup = new JPopupMenu();

   public PopupList(Component invoker, JList list) {
      this.invoker = invoker;
      popup.add(new JScrollPane(list));
   }

   /** Shows the list at a point of the screen. */
   public void show(int x, int y) {
      Point origin = invoker.getLocationOnScreen();
      popup.show(invoker, x - origin.x, y - origin.y);
   }

   public void hide() {
      popup.setVisible(false);
   }
}
