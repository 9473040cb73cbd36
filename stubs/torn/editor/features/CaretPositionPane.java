// Stand-in for the maker's torn.editor.features.CaretPositionPane: a label showing line:column of an editor's caret.
package torn.editor.features;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;

@SuppressWarnings("serial")
public class CaretPositionPane extends JLabel implements CaretListener {

   private final JTextComponent editor;

   public CaretPositionPane(JTextComponent editor) {
      super("", SwingConstants.CENTER);
      this.editor = editor;
      editor.addCaretListener(this);
      caretUpdate(null);
   }

   public void caretUpdate(CaretEvent e) {
      int position = editor.getCaretPosition();
      Element lines = editor.getDocument().getDefaultRootElement();
      int line = lines.getElementIndex(position);
      setText((line + 1) + ":" + (position - lines.getElement(line).getStartOffset() + 1));
   }
}
