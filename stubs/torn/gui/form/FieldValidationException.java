// Stand-in for the maker's torn.gui.form.FieldValidationException: a field's value breaks a rule.
package torn.gui.form;

@SuppressWarnings("serial")
public class FieldValidationException extends Exception {

   public FieldValidationException(String message) {
      super(message);
   }
}
