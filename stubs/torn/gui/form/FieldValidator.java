// Stand-in for the maker's torn.gui.form.FieldValidator: a rule a field's value must keep.
package torn.gui.form;

public interface FieldValidator {

   void validate(FormField field) throws FieldValidationException;
}
