// Stand-in for the maker's torn.editor.features.TextInsertionModeSwitch: the Insert key switches an editor
// between inserting and overwriting typed text; labels show the mode.
package torn.editor.features;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.Keymap;

@SuppressWarnings("serial")
public class TextInsertionModeSwitch {

   private final JTextComponent editor;
   private final List<JLabel> labels = new ArrayList<JLabel>();
   private boolean overwrite;

   public TextInsertionModeSwitch(JTextComponent editor) {
      this.editor = editor;
      Keymap keymap = JTextComponent.addKeymap(null, editor.getKeymap());
      final Action typed = keymap.getDefaultAction();
      keymap.setDefaultAction(new AbstractAction() {
         public void actionPerformed(ActionEvent e) {
            overwriteNextChar(e.getActionCommand());
            typed.actionPerformed(e);
         }
      });
      keymap.addActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0), new AbstractAction() {
         public void actionPerformed(ActionEvent e) {
            setOverwrite(!overwrite);
         }
      });
      editor.setKeymap(keymap);
   }

   /** In overwrite mode a typed character takes the place of the one after the caret, but not of a line end. */
   private void overwriteNextChar(String typed) {
      int caret = editor.getCaretPosition();
      try {
         if(overwrite && typed != null && typed.length() == 1 && typed.charAt(0) >= ' ' && typed.charAt(0) != 127
            && editor.getSelectionStart() == editor.getSelectionEnd() && caret < editor.getDocument().getLength()
            && editor.getDocument().getText(caret, 1).charAt(0) != '\n') {
            editor.moveCaretPosition(caret + 1);
         }
      } catch(BadLocationException e) {
         throw new IllegalStateException(e);
      }
   }

   private void setOverwrite(boolean overwrite) {
      this.overwrite = overwrite;
      for(JLabel label: labels) {
         label.setText(overwrite ? "OVR" : "INS");
      }
   }

   public JLabel createLabelComponent() {
      JLabel label = new JLabel(overwrite ? "OVR" : "INS", SwingConstants.CENTER);
      labels.add(label);
      return label;
   }
}
