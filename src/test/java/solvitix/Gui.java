package solvitix;

import java.awt.Component;
import java.awt.Robot;
import java.awt.event.KeyEvent;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Drives real windows under a display as a user would.
 */
public class Gui {

   public static void onEdt(Runnable task) {
      try {
         SwingUtilities.invokeAndWait(task);
      } catch(Exception e) {
         throw new RuntimeException(e);
      }
   }

   /** Shows the component in a frame and gives it the keyboard focus. */
   public static JFrame show(final Component component) throws InterruptedException {
      final JFrame frame = new JFrame();
      onEdt(new Runnable() {
         public void run() {
            frame.add(component);
            frame.pack();
            frame.setVisible(true);
            component.requestFocus();
         }
      });
      for(int i = 0; i < 100 && !component.isFocusOwner(); i++) {
         Thread.sleep(50);
      }
      return frame;
   }

   /** Presses and releases the keys, as VK_ codes, on the focused component. */
   public static void press(int... keys) throws Exception {
      Robot robot = new Robot();
      robot.setAutoDelay(10);
      for(int key: keys) {
         robot.keyPress(key);
         robot.keyRelease(key);
      }
      robot.waitForIdle();
      onEdt(new Runnable() {
         public void run() {
         }
      });
   }
}
