/*
 * Builds the settings panel of a script generator: a name, plus an optional tablespace text field
 * in a left-aligned flow panel. Callers show getPane, check validateFields, then read getParams,
 * which has a "tablespace" entry only when the field exists.
 */
package solvitix.modules.schema.generators;

import java.awt.Component;
import java.awt.FlowLayout;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import solvitix.util.Language;

/**
 * The settings of a custom script generator for a database vendor, with a tablespace field where the vendor has one.
 */
public abstract class GeneratorConfigurationPane {

   private final String name;
   private final JTextField tablespaceField;
   private final JPanel pane = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));

   protected GeneratorConfigurationPane(String name, boolean tablespace) {
      this.name = name;
      // Null stands for "no tablespace", and both validateFields and getParams test for it.
      tablespaceField = tablespace ? new JTextField(12) : null;
      if(tablespace) {
         pane.add(new JLabel(Language.getText("schema.generate.tablespace")));
         pane.add(tablespaceField);
      }
   }

   public boolean validateFields() {
      // After trimming, an empty value or an identifier starting with a letter passes: "TS_1" and
      // "" are valid, while "1TS" and "my ts" are not.
      return tablespaceField == null || tablespaceField.getText().trim().matches("([A-Za-z]\\w*)?");
   }

   public String getName() {
      return name;
   }

   public Map<String, String> getParams() {
      Map<String, String> params = new HashMap<String, String>();
      if(tablespaceField != null) {
         // The trimmed value is sent even when it is empty.
         params.put("tablespace", tablespaceField.getText().trim());
      }
      return params;
   }

   public Component getPane() {
      return pane;
   }

   public String toString() {
      return name;
   }

}
