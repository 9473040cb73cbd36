// Stand-in for the maker's torn.gui.PopupList: a list shown in a popup below its invoker.
package torn.gui;

import java.awt.Component;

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

   public void show(int x, int y) {
      popup.show(invoker, x, y);
   }

   public void hide() {
      popup.setVisible(false);
   }
}
