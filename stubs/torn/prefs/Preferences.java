// Stand-in for the maker's torn.prefs.Preferences: a tree of nodes holding values by key, in memory, with
// listeners by key told on every put.
package torn.prefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Preferences {

   private static final Preferences global = new Preferences();

   private final Map<String, Preferences> children = new HashMap<String, Preferences>();
   private final Map<String, String> values = new HashMap<String, String>();
   private final Map<String, List<PreferenceChangeListener>> listeners
      = new HashMap<String, List<PreferenceChangeListener>>();

   public static Preferences getGlobalInstance() {
      return global;
   }

   /** The node of a path below this one ("/gui/facilities"), made if missing. */
   public Preferences node(String path) {
      Preferences node = this;
      for(String name: path.split("/")) {
         if(!name.isEmpty()) {
            Preferences child = node.children.get(name);
            if(child == null) {
               node.children.put(name, child = new Preferences());
            }
            node = child;
         }
      }
      return node;
   }

   public boolean getBoolean(String key, boolean defaultValue) {
      String value = values.get(key);
      return value != null ? Boolean.parseBoolean(value) : defaultValue;
   }

   public void put(String key, String value) {
      values.put(key, value);
      List<PreferenceChangeListener> told = listeners.get(key);
      if(told != null) {
         PreferenceChangeEvent e = new PreferenceChangeEvent(this, key);
         for(PreferenceChangeListener listener: new ArrayList<PreferenceChangeListener>(told)) {
            listener.preferenceChange(e);
         }
      }
   }

   public void addPreferenceChangeListener(String key, PreferenceChangeListener listener) {
      List<PreferenceChangeListener> told = listeners.get(key);
      if(told == null) {
         listeners.put(key, told = new ArrayList<PreferenceChangeListener>());
      }
      told.add(listener);
   }

   public void removePreferenceChangeListener(String key, PreferenceChangeListener listener) {
      List<PreferenceChangeListener> told = listeners.get(key);
      if(told != null) {
         told.remove(listener);
      }
   }
}
