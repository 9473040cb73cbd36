// Stand-in for the maker's torn.omea.gui.Comparators: orders of values shown to the user.
package torn.omea.gui;

import java.util.Collections;
import java.util.Comparator;

public class Comparators {

   /** Nulls first, texts ignoring case, other comparables in their own order, the rest by their text. */
   @SuppressWarnings({"rawtypes", "unchecked"})
   public static final Comparator default_ascending = new Comparator() {
      public int compare(Object a, Object b) {
         if(a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
         }
         if(a instanceof String && b instanceof String) {
            return ((String)a).compareToIgnoreCase((String)b);
         }
         if(a instanceof Comparable && a.getClass() == b.getClass()) {
            return ((Comparable)a).compareTo(b);
         }
         return a.toString().compareToIgnoreCase(b.toString());
      }
   };

   @SuppressWarnings("unchecked")
   public static <T> Comparator<T> reverse(Comparator<T> comparator) {
      return Collections.reverseOrder(comparator);
   }
}
