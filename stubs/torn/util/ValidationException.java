// Stand-in for the maker's torn.util.ValidationException: data that breaks a rule.
package torn.util;

@SuppressWarnings("serial")
public class ValidationException extends Exception {

   public ValidationException(String message) {
      super(message);
   }
}
