// Stand-in for the maker's torn.omea.gui.models.Spaces: the spaces of pools and of Java classes.
package torn.omea.gui.models;

import torn.omea.framework.core.OmeaPool;
import torn.omea.gui.ObjectSpace;
import torn.omea.gui.OmeaPoolSpace;

public class Spaces {

   public static ObjectSpace omeaPool(final OmeaPool pool) {
      return new OmeaPoolSpace() {
         public OmeaPool getPool() {
            return pool;
         }
      };
   }

   public static ObjectSpace javaClass(Class<?> type) {
      return new ObjectSpace() {
      };
   }

   public static ObjectSpace string() {
      return javaClass(String.class);
   }
}
