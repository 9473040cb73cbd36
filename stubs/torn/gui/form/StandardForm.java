// Stand-in for the maker's torn.gui.form.StandardForm: lays out labelled fields in rows, holds their values by
// field id, runs their validators and tells its listeners of every change.
package torn.gui.form;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

public class StandardForm implements Form {

   public static final Object BORDER = "border";

   /** Flags of a string field. */
   public static final int PASSWORD = 1, READ_ONLY = 32;

   private final JPanel pane = new JPanel(new GridBagLayout());
   private final boolean flow;
   private final Map<String, Field> fields = new LinkedHashMap<String, Field>();
   private final List<FormListener> listeners = new ArrayList<FormListener>();
   private int row;
   private int column;
   private boolean enabled = true;
   /** Set while values are put by the program, so that each put is told once. */
   private boolean putting;

   public StandardForm() {
      this(null);
   }

   public StandardForm(FlowFormLayout layout) {
      flow = layout != null;
   }

   final class Field implements FormField, DocumentListener, ActionListener {
      final String id;
      final String label;
      final JComponent component;
      final List<FieldValidator> validators = new ArrayList<FieldValidator>();
      Component shown;
      JButton button;
      Object value;
      boolean fieldEnabled = true;

      Field(String id, String label, JComponent component) {
         this.id = id;
         this.label = label;
         this.component = component;
         if(component instanceof JTextComponent) {
            ((JTextComponent)component).getDocument().addDocumentListener(this);
         } else if(component instanceof AbstractButton) {
            ((AbstractButton)component).addActionListener(this);
         } else if(component instanceof JComboBox) {
            ((JComboBox)component).addActionListener(this);
         }
      }

      public String getId() {
         return id;
      }

      public String getLabel() {
         return label;
      }

      public Object getValue() {
         if(component instanceof JTextComponent) {
            String text = ((JTextComponent)component).getText();
            return text.isEmpty() ? null : text;
         } else if(component instanceof JCheckBox) {
            return Boolean.valueOf(((JCheckBox)component).isSelected());
         } else if(component instanceof JComboBox) {
            return ((JComboBox)component).getSelectedItem();
         }
         return value;
      }

      void setValue(Object value) {
         if(component instanceof JTextComponent) {
            ((JTextComponent)component).setText(value == null ? "" : value.toString());
         } else if(component instanceof JCheckBox) {
            ((JCheckBox)component).setSelected(Boolean.TRUE.equals(value));
         } else if(component instanceof JComboBox) {
            ((JComboBox)component).setSelectedItem(value);
         } else {
            this.value = value;
         }
      }

      void updateEnabled() {
         if(component != null) {
            component.setEnabled(enabled && fieldEnabled);
         }
         if(button != null) {
            button.setEnabled(enabled && fieldEnabled);
         }
      }

      public void insertUpdate(DocumentEvent e) {
         changed(id);
      }

      public void removeUpdate(DocumentEvent e) {
         changed(id);
      }

      public void changedUpdate(DocumentEvent e) {
      }

      public void actionPerformed(ActionEvent e) {
         changed(id);
      }
   }

   private void changed(Object fieldId) {
      if(!putting) {
         FormEvent e = new FormEvent(this, fieldId);
         for(FormListener listener: new ArrayList<FormListener>(listeners)) {
            listener.dataChanged(e);
         }
      }
   }

   private Field field(String id) {
      Field field = fields.get(id);
      if(field == null) {
         throw new IllegalArgumentException("no field " + id);
      }
      return field;
   }

   private void addField(String id, String label, JComponent component, Component shown) {
      Field field = new Field(id, label, component);
      field.shown = shown;
      fields.put(id, field);
      if(shown != null) {
         GridBagConstraints c = new GridBagConstraints();
         c.gridy = row;
         c.gridx = column++;
         c.insets = new Insets(2, 4, 2, 4);
         c.anchor = GridBagConstraints.NORTHWEST;
         pane.add(new JLabel(label), c);
         c.gridx = column++;
         c.weightx = 1;
         c.fill = GridBagConstraints.HORIZONTAL;
         pane.add(shown, c);
         if(!flow) {
            nextLine();
         }
      }
      field.updateEnabled();
      FormEvent e = new FormEvent(this, id);
      for(FormListener listener: new ArrayList<FormListener>(listeners)) {
         listener.fieldAdded(e);
      }
   }

   private void addRow(Component component) {
      nextLine();
      GridBagConstraints c = new GridBagConstraints();
      c.gridy = row++;
      c.gridwidth = GridBagConstraints.REMAINDER;
      c.fill = GridBagConstraints.HORIZONTAL;
      c.insets = new Insets(4, 4, 4, 4);
      pane.add(component, c);
   }

   public void addStringField(String id, String label) {
      addStringField(id, label, 0);
   }

   public void addStringField(String id, String label, int flags) {
      JTextField text = (flags & PASSWORD) != 0 ? new JPasswordField(20) : new JTextField(20);
      text.setEditable((flags & READ_ONLY) == 0);
      addField(id, label, text, text);
   }

   public void addTextAreaField(String id, String label, int rows, int flags) {
      JTextArea text = new JTextArea(rows, 30);
      text.setLineWrap(true);
      text.setWrapStyleWord(true);
      addField(id, label, text, new JScrollPane(text));
   }

   public void addYesNoField(String id, String label) {
      JCheckBox box = new JCheckBox();
      addField(id, label, box, box);
   }

   public void addChoiceField(String id, String label, ComboBoxModel model) {
      JComboBox combo = new JComboBox(model);
      addField(id, label, combo, combo);
   }

   public void addInvisibleField(String id) {
      addField(id, id, null, null);
   }

   /** Puts a button for the action beside a field; it is enabled with the field. */
   public void addFieldButton(String id, Action action) {
      Field field = field(id);
      GridBagConstraints c = ((GridBagLayout)pane.getLayout()).getConstraints(field.shown);
      pane.remove(field.shown);
      JPanel box = new JPanel(new BorderLayout());
      box.add(field.shown, BorderLayout.CENTER);
      box.add(field.button = new JButton(action), BorderLayout.EAST);
      pane.add(field.shown = box, c);
      field.updateEnabled();
   }

   public void addBevelSeparator() {
      addRow(new JSeparator());
   }

   public void addBevelHeader(String text) {
      JLabel header = new JLabel(text);
      header.setFont(header.getFont().deriveFont(Font.BOLD));
      addRow(header);
      addRow(new JSeparator());
   }

   public void nextLine() {
      if(column > 0) {
         row++;
         column = 0;
      }
   }

   public void setProperty(Object property, Object value) {
      if(property == BORDER) {
         pane.setBorder((Border)value);
      }
   }

   public void addFieldValidator(String id, FieldValidator validator) {
      field(id).validators.add(validator);
   }

   public void validateFields() throws FieldValidationException {
      for(Field field: fields.values()) {
         for(FieldValidator validator: field.validators) {
            validator.validate(field);
         }
      }
   }

   public void setEditable(boolean editable) {
      for(Field field: fields.values()) {
         if(field.component instanceof JTextComponent) {
            ((JTextComponent)field.component).setEditable(editable);
         } else if(field.component != null) {
            field.fieldEnabled = editable;
            field.updateEnabled();
         }
      }
   }

   public void setFieldEnabled(String id, boolean fieldEnabled) {
      Field field = field(id);
      field.fieldEnabled = fieldEnabled;
      field.updateEnabled();
   }

   public void setRendererForField(String id, ListCellRenderer renderer) {
      ((JComboBox)field(id).component).setRenderer(renderer);
   }

   public Object getField(String id) {
      return field(id).getValue();
   }

   public void setField(String id, Object value) {
      putting = true;
      try {
         field(id).setValue(value);
      } finally {
         putting = false;
      }
      changed(id);
   }

   public List<String> getFieldIds() {
      return new ArrayList<String>(fields.keySet());
   }

   public Component getPane() {
      return pane;
   }

   public void setEnabled(boolean enabled) {
      this.enabled = enabled;
      for(Field field: fields.values()) {
         field.updateEnabled();
      }
   }

   public void addFormListener(FormListener listener) {
      listeners.add(listener);
   }

   public void clear() {
      Map<String, Object> empty = new HashMap<String, Object>();
      for(String id: fields.keySet()) {
         empty.put(id, null);
      }
      importData(empty);
   }

   public void importData(Map<String, ?> data) {
      putting = true;
      try {
         for(Map.Entry<String, ?> entry: data.entrySet()) {
            if(fields.containsKey(entry.getKey())) {
               fields.get(entry.getKey()).setValue(entry.getValue());
            }
         }
      } finally {
         putting = false;
      }
      changed(FormEvent.ALL_FIELDS);
   }
}
