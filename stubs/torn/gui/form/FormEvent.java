// Stand-in for the maker's torn.gui.form.FormEvent: which field of a form changed, or ALL_FIELDS.
package torn.gui.form;

import java.util.EventObject;

@SuppressWarnings("serial")
public class FormEvent extends EventObject {

   public static final Object ALL_FIELDS = "ALL_FIELDS";

   private final Object fieldId;

   public FormEvent(Form form, Object fieldId) {
      super(form);
      this.fieldId = fieldId;
   }

   public Object getFieldId() {
      return fieldId;
   }
}
