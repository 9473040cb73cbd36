package solvitix.util;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * UI texts of the program, from Language.properties.
 */
public class Language {

   private static final ResourceBundle texts = ResourceBundle.getBundle("solvitix.util.Language");

   /**
    * The text of a key, or the key itself where it has none.
    */
   public static String getText(String key) {
      try {
         return texts.getString(key);
      } catch(MissingResourceException e) {
         return key;
      }
   }

}
