// Stand-in for the maker's torn.omea.utils.JavaUtils: string checks.
package torn.omea.utils;

public class JavaUtils {

   public static boolean isEmpty(String text) {
      return text == null || text.isEmpty();
   }

   /** Whether two passwords are the same, no password and an empty one being the same. */
   public static boolean comparePasswords(String first, String second) {
      return isEmpty(first) ? isEmpty(second) : first.equals(second);
   }
}
