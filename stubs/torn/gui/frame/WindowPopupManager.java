// Stand-in for the maker's torn.gui.frame.WindowPopupManager: proxies that pop up windows.
package torn.gui.frame;

import torn.dynamic.Factory;

public class WindowPopupManager {

   public static WindowPopupProxy reuseOneWindow(Factory factory) {
      return new WindowPopupProxy(factory);
   }
}
