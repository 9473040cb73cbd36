// Stand-in for the maker's torn.prefs.PreferenceChangeEvent: which preference of a node was put.
package torn.prefs;

import java.util.EventObject;

@SuppressWarnings("serial")
public class PreferenceChangeEvent extends EventObject {

   private final String key;

   public PreferenceChangeEvent(Preferences node, String key) {
      super(node);
      this.key = key;
   }

   public String getKey() {
      return key;
   }
}
