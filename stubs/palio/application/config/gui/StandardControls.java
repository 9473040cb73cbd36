// Stand-in for the maker's palio.application.config.gui.StandardControls: controls made of Swing components.
package palio.application.config.gui;

import java.awt.Component;

import javax.swing.JComboBox;

public class StandardControls {

   public static Control asControl(final JComboBox combo) {
      return new Control() {
         public Component getComponent() {
            return combo;
         }
      };
   }
}
