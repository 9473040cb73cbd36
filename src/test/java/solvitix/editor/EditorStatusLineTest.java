/*
 * Drives a text area through its insertion-mode switch and the status line built for it. The
 * status line's first label must track the caret as line:column and its third label must show INS
 * or OVR. Keys go through the shown window, so each check follows a real key event rather than a
 * direct change to the model.
 */
package solvitix.editor;

import static java.awt.event.KeyEvent.VK_INSERT;
import static java.awt.event.KeyEvent.VK_X;
import static java.awt.event.KeyEvent.VK_Y;
import static java.awt.event.KeyEvent.VK_Z;
import static org.junit.Assert.assertEquals;

import javax.swing.JLabel;
import javax.swing.JTextArea;

import org.junit.Test;

import solvitix.Gui;

import torn.editor.features.TextInsertionModeSwitch;

public class EditorStatusLineTest {

   @Test
   public void showsCaretPositionAndInsertionMode() throws Exception {
      JTextArea editor = new JTextArea("first\nsecond");
      EditorStatusLine line = new EditorStatusLine(editor, new TextInsertionModeSwitch(editor), new Object[0]);
      JLabel position = (JLabel)line.getComponent(0);
      JLabel mode = (JLabel)line.getComponent(2);
      Gui.show(editor).add(line, "South");

      editor.setCaretPosition(8);
      assertEquals("2:3", position.getText());
      assertEquals("INS", mode.getText());

      Gui.press(VK_X);
      assertEquals("first\nsexcond", editor.getText());
      assertEquals("2:4", position.getText());

      // Insert switches to overwriting, up to the line end; then it inserts
      Gui.press(VK_INSERT);
      assertEquals("OVR", mode.getText());
      // The caret is after "sex", so four of the five presses overwrite "cond" and the fifth lands
      // past the line end.
      Gui.press(VK_Y, VK_Y, VK_Y, VK_Y, VK_Y);
      assertEquals("first\nsexyyyyy", editor.getText());

      editor.setCaretPosition(0);
      // A second Insert press toggles back to inserting, so "z" goes in before "first" and the
      // caret moves to column 2.
      Gui.press(VK_INSERT, VK_Z);
      assertEquals("INS", mode.getText());
      assertEquals("zfirst\nsexyyyyy", editor.getText());
      assertEquals("1:2", position.getText());
   }
}
