// Stand-in for the maker's torn.prefs.PreferenceChangeListener: told when a preference is put.
package torn.prefs;

public interface PreferenceChangeListener {

   void preferenceChange(PreferenceChangeEvent e);
}
