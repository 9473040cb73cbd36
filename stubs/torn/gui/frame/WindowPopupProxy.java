// Stand-in for the maker's torn.gui.frame.WindowPopupProxy: pops up the one window of its factory.
package torn.gui.frame;

import java.awt.Window;

import javax.swing.SwingUtilities;

import torn.dynamic.Factory;

public class WindowPopupProxy {

   private final Factory factory;
   private Window window;

   WindowPopupProxy(Factory factory) {
      this.factory = factory;
   }

   /**
    * Makes a new window unless the last one is still open, and shows it once the caller has set it up.
    */
   public Window popupWindow() {
      if(window == null || !window.isVisible()) {
         window = (Window)factory.createObject();
      }
      final Window shown = window;
      SwingUtilities.invokeLater(new Runnable() {
         public void run() {
            shown.setVisible(true);
            shown.toFront();
         }
      });
      return shown;
   }
}
