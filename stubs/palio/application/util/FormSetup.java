// Stand-in for the maker's palio.application.util.FormSetup: prepares a form before it is shown.
package palio.application.util;

public interface FormSetup {
}
