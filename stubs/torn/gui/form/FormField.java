// Stand-in for the maker's torn.gui.form.FormField: one field of a form, as its validators see it.
package torn.gui.form;

public interface FormField {

   String getId();

   String getLabel();

   Object getValue();
}
