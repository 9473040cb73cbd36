// Stand-in for the maker's torn.util.Disposables: a list of disposables let go of together.
package torn.util;

import java.util.ArrayList;
import java.util.List;

public class Disposables {

   private final List<Disposable> disposables = new ArrayList<Disposable>();

   public void add(Disposable disposable) {
      disposables.add(disposable);
   }

   public void disposeAll() {
      for(Disposable disposable: disposables) {
         disposable.dispose();
      }
      disposables.clear();
   }
}
