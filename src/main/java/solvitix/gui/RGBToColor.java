package solvitix.gui;

import java.awt.Color;

/**
 * Colours given as RGB values.
 */
public class RGBToColor {

   public static Color getColor(Integer rgb) {
      return rgb == null ? null : new Color(rgb.intValue());
   }

}
