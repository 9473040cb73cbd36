// Stand-in for the maker's torn.omea.gui.models.ResultUnavailableException: a function cannot give its value.
package torn.omea.gui.models;

@SuppressWarnings("serial")
public class ResultUnavailableException extends Exception {

   public ResultUnavailableException(Throwable cause) {
      super(cause.getMessage(), cause);
   }
}
