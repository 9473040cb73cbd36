/*
 * Installs undo and redo on a text pane and checks them through the actions bound to ctrl Z and
 * ctrl Y. Each replaceSelection must be undone as a unit, clearing the document's history must
 * drop what could be undone, and retokenizing must not count as an edit.
 */
package solvitix.editor.features;

import static org.junit.Assert.assertEquals;

import javax.swing.JTextPane;
import javax.swing.KeyStroke;

import org.junit.Test;

import torn.editor.syntax.SyntaxDocument;

public class UndoRedoFeatureTest {

   private static void press(JTextPane editor, String key) {
      // Looks up the action that the pane's input map binds to the key stroke and runs it
      // directly, without a key event. With no binding, the lookup yields null and the call throws
      // a NullPointerException.
      editor.getActionMap().get(editor.getInputMap().get(KeyStroke.getKeyStroke(key))).actionPerformed(null);
   }

   @Test
   public void keysUndoAndRedoWholeTextChangesUntilCleared() {
      JTextPane editor = new JTextPane();
      // The feature is installed before the document is set, so undo must keep working after the
      // later setDocument.
      UndoRedoFeature.install(editor);
      SyntaxDocument document = new SyntaxDocument(SyntaxHighlightingFeature.createStyleContext(),
         SyntaxHighlightingFeature.getTokenizer("groovyLanguage"));
      editor.setDocument(document);
      editor.replaceSelection("def s = 'a'");
      editor.replaceSelection(" // b");
      press(editor, "ctrl Z");
      assertEquals("def s = 'a'", editor.getText());
      press(editor, "ctrl Y");
      press(editor, "ctrl Z");
      press(editor, "ctrl Z");
      assertEquals("", editor.getText());
      press(editor, "ctrl Y");
      UndoRedoFeature.clear(document);
      // After clear there is nothing left to undo, so the text restored by the last redo remains.
      press(editor, "ctrl Z");
      assertEquals("def s = 'a'", editor.getText());
      // restyling after an undo is no edit of its own and keeps what is to be redone
      editor.replaceSelection(" // b");
      String typed = editor.getText();
      press(editor, "ctrl Z");
      document.setTokenizer(document.getTokenizer());
      press(editor, "ctrl Y");
      assertEquals(typed, editor.getText());
   }
}
