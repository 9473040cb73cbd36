// Stand-in for the maker's palio.application.gui.Swing: tool bars and border-laid panels.
package palio.application.gui;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

public class Swing {

   /**
    * A tool bar of actions, shown with their names, and components; "-" is a separator. An action's key works
    * anywhere in the bar's window.
    */
   public static JToolBar toolBar(boolean floatable, Object... items) {
      JToolBar bar = new JToolBar();
      bar.setFloatable(floatable);
      for(Object item: items) {
         if("-".equals(item)) {
            bar.addSeparator();
         } else if(item instanceof Action) {
            JButton button = new JButton((Action)item);
            button.setFocusable(false);
            bar.add(button);
            KeyStroke key = (KeyStroke)((Action)item).getValue(Action.ACCELERATOR_KEY);
            if(key != null) {
               bar.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(key, item);
               bar.getActionMap().put(item, (Action)item);
            }
         } else if(item != null) {
            bar.add((Component)item);
         }
      }
      return bar;
   }

   public static JPanel borderHorizontal(int gap, Component west, Component center, Component east) {
      return border(new BorderLayout(gap, 0), BorderLayout.WEST, west, center, BorderLayout.EAST, east);
   }

   public static JComponent borderVertical(int gap, Component north, Component center, Component south) {
      return border(new BorderLayout(0, gap), BorderLayout.NORTH, north, center, BorderLayout.SOUTH, south);
   }

   private static JPanel border(BorderLayout layout, String first, Component firstComponent, Component center,
      String last, Component lastComponent) {
      JPanel panel = new JPanel(layout);
      if(firstComponent != null) {
         panel.add(firstComponent, first);
      }
      if(center != null) {
         panel.add(center, BorderLayout.CENTER);
      }
      if(lastComponent != null) {
         panel.add(lastComponent, last);
      }
      return panel;
   }
}
