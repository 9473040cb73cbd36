package solvitix.util;

import java.util.HashMap;

import torn.gui.form.Form;

/**
 * The values of a form's fields, by field id; Form.importData puts them back.
 */
@SuppressWarnings("serial")
public class Data extends HashMap<String, Object> {

   public Data() {
   }

   public Data(Form form) {
      for(String id: form.getFieldIds()) {
         put(id, form.getField(id));
      }
   }

   public void setField(String id, Object value) {
      put(id, value);
   }

}
