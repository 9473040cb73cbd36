/*
 * Draws a one-pixel frame around a component, darker than its background on the top and left edges
 * and brighter on the bottom and right, so the field looks pressed in.
 */
package solvitix.editor;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;

/**
 * Thin sunken border of the status line's fields.
 */
public class InsetBorder implements Border {

   public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
      // The colours are taken from the component's background at each paint, so the frame follows
      // a changed background.
      g.setColor(c.getBackground().darker());
      g.drawLine(x, y, x + width - 1, y);
      g.drawLine(x, y, x, y + height - 1);
      g.setColor(c.getBackground().brighter());
      g.drawLine(x + width - 1, y, x + width - 1, y + height - 1);
      g.drawLine(x, y + height - 1, x + width - 1, y + height - 1);
   }

   /**
    * One pixel at top and bottom and two at the sides, so content clears the drawn line.
    */
   public Insets getBorderInsets(Component c) {
      return new Insets(1, 2, 1, 2);
   }

   public boolean isBorderOpaque() {
      return false;
   }

}
