// Stand-in for the maker's pl.com.torn.jpalio.util.VersionUtils: dotted versions "major.minor.patch", also
// coded as one number major * 1000 + minor * 100 + patch ("6.0.7" is 6007).
package pl.com.torn.jpalio.util;

import java.util.Comparator;

public class VersionUtils {

   public static final Comparator<String> comparator = new Comparator<String>() {
      public int compare(String first, String second) {
         return compareVersions(first, second);
      }
   };

   public static boolean isValidVersion(String version) {
      return version != null && version.matches("\\d+(\\.\\d+)*");
   }

   public static int compareVersions(String first, String second) {
      String[] a = first.split("\\.");
      String[] b = second.split("\\.");
      for(int i = 0; i < Math.max(a.length, b.length); i++) {
         int difference = Integer.compare(i < a.length ? Integer.parseInt(a[i]) : 0,
            i < b.length ? Integer.parseInt(b[i]) : 0);
         if(difference != 0) {
            return difference;
         }
      }
      return 0;
   }

   public static int decodeVersion(String version) {
      String[] parts = version.split("\\.");
      int[] weights = {1000, 100, 1};
      int code = 0;
      for(int i = 0; i < parts.length && i < weights.length; i++) {
         code += Integer.parseInt(parts[i]) * weights[i];
      }
      return code;
   }

   public static String encodeVersion(int code) {
      return code / 1000 + "." + code % 1000 / 100 + "." + code % 100;
   }
}
