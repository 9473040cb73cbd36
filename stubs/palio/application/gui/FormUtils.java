// Stand-in for the maker's palio.application.gui.FormUtils: form fields with their usual rules.
package palio.application.gui;

import javax.swing.ListCellRenderer;
import javax.swing.ListModel;

import torn.gui.DataModels;
import torn.gui.form.FieldValidators;
import torn.gui.form.StandardForm;

public class FormUtils {

   public static void addStringField(StandardForm form, String id, String label, boolean required, int maxChars) {
      form.addStringField(id, label);
      addRules(form, id, required, maxChars);
   }

   public static void addTextAreaField(StandardForm form, String id, String label, boolean required, int maxChars) {
      form.addTextAreaField(id, label, 4, 0);
      addRules(form, id, required, maxChars);
   }

   public static void addChoiceField(StandardForm form, String id, String label, boolean required, ListModel items,
      ListCellRenderer renderer) {
      form.addChoiceField(id, label, DataModels.createComboBoxModel(items));
      if(renderer != null) {
         form.setRendererForField(id, renderer);
      }
      addRules(form, id, required, 0);
   }

   private static void addRules(StandardForm form, String id, boolean required, int maxChars) {
      if(required) {
         form.addFieldValidator(id, FieldValidators.notNull());
      }
      if(maxChars > 0) {
         form.addFieldValidator(id, FieldValidators.maxChars(maxChars));
      }
   }
}
