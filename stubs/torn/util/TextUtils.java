// Stand-in for the maker's torn.util.TextUtils: counting and splitting by one character.
package torn.util;

import java.util.ArrayList;
import java.util.List;

public class TextUtils {

   public static int countChars(String text, char c) {
      int count = 0;
      for(int i = 0; i < text.length(); i++) {
         if(text.charAt(i) == c) {
            count++;
         }
      }
      return count;
   }

   public static String[] split(String text, char separator) {
      List<String> parts = new ArrayList<String>();
      int start = 0;
      for(int i = text.indexOf(separator); i >= 0; i = text.indexOf(separator, start)) {
         parts.add(text.substring(start, i));
         start = i + 1;
      }
      parts.add(text.substring(start));
      return parts.toArray(new String[parts.size()]);
   }
}
