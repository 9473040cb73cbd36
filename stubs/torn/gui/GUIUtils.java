// Stand-in for the maker's torn.gui.GUIUtils: small Swing helpers.
package torn.gui;

import java.awt.Component;
import java.awt.Window;

import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.ListModel;

public class GUIUtils {

   public static JPanel createVerticalPanel() {
      JPanel panel = new JPanel();
      panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
      return panel;
   }

   public static void expandAll(JTree tree) {
      for(int row = 0; row < tree.getRowCount(); row++) {
         tree.expandRow(row);
      }
   }

   public static JMenuItem createMenuItem(Action action) {
      return new JMenuItem(action);
   }

   public static void centerOn(Window window, Component component) {
      window.setLocationRelativeTo(component);
   }

   public static void centerOnScreen(Window window) {
      window.setLocationRelativeTo(null);
   }

   public static boolean contains(ListModel model, Object item) {
      for(int i = 0; i < model.getSize(); i++) {
         if(item == null ? model.getElementAt(i) == null : item.equals(model.getElementAt(i))) {
            return true;
         }
      }
      return false;
   }
}
