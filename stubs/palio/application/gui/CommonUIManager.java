// Stand-in for the maker's palio.application.gui.CommonUIManager: keeps a window in step with the look and feel.
package palio.application.gui;

import java.awt.Window;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import torn.util.Disposable;
import torn.util.Disposables;

public class CommonUIManager {

   public static void installLookAndFeelHandler(final Window window, Disposables disposables) {
      final PropertyChangeListener handler = new PropertyChangeListener() {
         public void propertyChange(PropertyChangeEvent e) {
            if("lookAndFeel".equals(e.getPropertyName())) {
               SwingUtilities.updateComponentTreeUI(window);
            }
         }
      };
      UIManager.addPropertyChangeListener(handler);
      disposables.add(new Disposable() {
         public void dispose() {
            UIManager.removePropertyChangeListener(handler);
         }
      });
   }
}
