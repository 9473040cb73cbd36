// Stand-in for the maker's torn.gui.ButtonPane: a row of buttons, right-aligned, optionally of one size.
package torn.gui;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

@SuppressWarnings("serial")
public class ButtonPane extends JPanel {

   public ButtonPane() {
      setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
      add(Box.createHorizontalGlue());
   }

   public void setAllButtonsHaveEqualSize(boolean equal) {
      Dimension size = new Dimension();
      for(Component c: getComponents()) {
         if(c instanceof AbstractButton) {
            c.setPreferredSize(null);
            size.width = Math.max(size.width, c.getPreferredSize().width);
            size.height = Math.max(size.height, c.getPreferredSize().height);
         }
      }
      for(Component c: getComponents()) {
         if(c instanceof AbstractButton) {
            c.setPreferredSize(equal ? size : null);
            c.setMaximumSize(equal ? size : null);
         }
      }
      revalidate();
   }
}
