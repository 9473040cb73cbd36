// Stand-in for the maker's palio.application.gui.Borders: the common empty borders.
package palio.application.gui;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

public class Borders {

   public static final Border empty = BorderFactory.createEmptyBorder();

   public static final Border empty4Pixels = BorderFactory.createEmptyBorder(4, 4, 4, 4);
}
