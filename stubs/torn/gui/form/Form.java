// Stand-in for the maker's torn.gui.form.Form: labelled fields holding values by field id.
package torn.gui.form;

import java.awt.Component;
import java.util.List;
import java.util.Map;

public interface Form {

   Object getField(String id);

   void setField(String id, Object value);

   List<String> getFieldIds();

   Component getPane();

   void setEnabled(boolean enabled);

   void addFormListener(FormListener listener);

   /** Empties every field. */
   void clear();

   /** Puts the values of the fields named in the data, telling the listeners once for all fields. */
   void importData(Map<String, ?> data);

   /** Runs the validators of every field; the first that fails throws. */
   void validateFields() throws FieldValidationException;
}
