// Stand-in for the maker's torn.util.ResourceManager: the program's icons, here blank placeholders.
package torn.util;

import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class ResourceManager {

   private static final Map<String, Icon> icons = new HashMap<String, Icon>();

   public static Icon getIcon(String path) {
      Icon icon = icons.get(path);
      if(icon == null) {
         icons.put(path, icon = new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB), path));
      }
      return icon;
   }
}
