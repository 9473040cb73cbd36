// Stand-in for the maker's palio.application.util.ActionLocale: the names of the actions on one kind of item.
package palio.application.util;

public interface ActionLocale {

   String creation();

   String edition();

   String deletion();
}
