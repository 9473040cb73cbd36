// Stand-in for the maker's torn.util.Disposable: something that lets go of what it holds.
package torn.util;

public interface Disposable {

   void dispose();
}
