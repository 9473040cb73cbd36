package solvitix.gui;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

/**
 * Menus and button groups of the program's panes.
 */
public class MenuFactory {

   public static void createRadioGroup(JRadioButton... buttons) {
      ButtonGroup group = new ButtonGroup();
      for(JRadioButton button: buttons) {
         group.add(button);
      }
   }

}
