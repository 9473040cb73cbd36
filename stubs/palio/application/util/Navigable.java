// Stand-in for the maker's palio.application.util.Navigable: a view that can show a given item.
package palio.application.util;

public interface Navigable {

   void showItem(Object item);
}
