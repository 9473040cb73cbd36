// Stand-in for the maker's palio.application.util.CommonsLanguage: the framework's UI texts, from
// CommonsLanguage.properties beside it.
package palio.application.util;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class CommonsLanguage {

   private static final ResourceBundle texts = ResourceBundle.getBundle("palio.application.util.CommonsLanguage");

   /** The text of a key, or the key itself where it has none. */
   public static String getText(String key) {
      try {
         return texts.getString(key);
      } catch(MissingResourceException e) {
         return key;
      }
   }
}
