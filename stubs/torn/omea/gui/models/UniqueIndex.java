// Stand-in for the maker's torn.omea.gui.models.UniqueIndex: the object of a set that has a given value of a
// function (such as the object of a code).
package torn.omea.gui.models;

import torn.omea.gui.models.sets.ObjectSetModel;

@SuppressWarnings({"rawtypes", "unchecked"})
public class UniqueIndex<K, V> {

   private final ObjectSetModel set;
   private final ObjectFunctionModel function;

   public UniqueIndex(ObjectSetModel set, ObjectFunctionModel function) {
      this.set = set;
      this.function = function;
   }

   /** The object whose value is the given one, or null. */
   public K get(V value) throws ResultUnavailableException {
      for(Object object: set.getObjects()) {
         if(value.equals(function.getResult(object))) {
            return (K)object;
         }
      }
      return null;
   }
}
