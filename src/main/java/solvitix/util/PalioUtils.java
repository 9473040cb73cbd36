package solvitix.util;

/**
 * Palio codes: dotted names such as "portal.utils.Helper".
 */
public class PalioUtils {

   /**
    * The code before its last dot ("portal.utils"), empty if it has none.
    */
   public static String getPackage(String code) {
      int dot = code.lastIndexOf('.');
      return dot < 0 ? "" : code.substring(0, dot);
   }

   /**
    * The code after its last dot ("Helper").
    */
   public static String getName(String code) {
      return code.substring(code.lastIndexOf('.') + 1);
   }

}
