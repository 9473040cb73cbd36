/*
 * Opens an object of the Portal folder and checks the functions tree beside its editor. The tree
 * lists modules and their functions, and the selected function's declaration shows in an HTML
 * pane. A double click inserts a call at the editor's caret, and a find field selects a function
 * by name. start must run first, since it sets frame and tree.
 */
package solvitix.modules.functions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;

import javax.swing.JEditorPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JTree;

import org.junit.Test;

import solvitix.Gui;
import solvitix.main.MainFrame;

public class FunctionsPaneTest {

   private MainFrame frame;
   /**
    * Set by start to the second JTree in the frame.
    */
   private JTree tree;

   private void start() throws Exception {
      frame = Gui.start("designer", "designer", "localhost", "8080", Gui.newInstance());
      Gui.menu(frame, "Modules", "Objects");
      Gui.select(frame, "Portal");
      Gui.select(frame, "portal.layout.header");
      tree = Gui.all(frame, JTree.class).get(1);
   }

   /** Types the name into the find field and presses Enter; gives the function selected. */
   private FunctionInfo find(String name) {
      Gui.fill(frame, "Function", name);
      // postActionEvent fires the field's action as Enter would, run on the event thread.
      Gui.onEdt(((JTextField)Gui.field(frame, "Function"))::postActionEvent);
      // Gives null when the search selects nothing, as for "write" below.
      return (FunctionInfo)tree.getLastSelectedPathComponent();
   }

   private String declaration() {
      // The second editor pane holds the declaration.
      return Gui.all(frame, JEditorPane.class).get(1).getText();
   }

   @Test
   public void modulesShowTheirFunctionsAndTheSelectedDeclaration() throws Exception {
      start();
      // The tree has nine rows before any expansion; row 6 is expanded to reveal the function
      // checked next.
      assertEquals(9, tree.getRowCount());
      Gui.onEdt(() -> tree.expandRow(6));
      Gui.select(tree, "read(String, Object[])");
      // The declaration pane marks the module and function names as strong, while toolTipText
      // gives the plain form.
      assertTrue(declaration().contains("Object[] $<strong>db</strong>.<strong>read</strong>(String, Object[])"));
      FunctionInfo read = (FunctionInfo)tree.getLastSelectedPathComponent();
      assertEquals("Object[] $db.read(String, Object[])", read.toolTipText());
   }

   @Test
   public void aDoubleClickInsertsTheCallAtTheCaret() throws Exception {
      start();
      JTextPane editor = Gui.all(frame, JTextPane.class).get(0);
      // Caret 6 is right after "<html>", which is where the call lands, as the startsWith check
      // shows.
      Gui.onEdt(() -> editor.setCaretPosition(6));
      find("util.getBytes");
      // A double click at (2,2) inserts the function selected by find, and the edit marks the
      // object as modified.
      Gui.onEdt(() -> tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, 0, 0, 2, 2, 2, false)));
      assertTrue(editor.getText().startsWith("<html>$util.getBytes((String))<head>"));
      assertTrue(Gui.buttons(frame, "Modified objects").get(0).isEnabled());
   }

   @Test
   public void functionsAreFoundByNameInTheDefaultModulesInOrder() throws Exception {
      start();
      // A bare name is searched in the default modules in order, so "concat" resolves to the text
      // module while "util.concat" names its module.
      assertEquals("text", find("concat").getModule().getName());
      assertEquals("List $util.concat(List, List)", find("util.concat").toolTipText());
      // "if" finds the function named "_if".
      assertEquals("_if", find("if").getName());
      // The search ignores case.
      assertEquals("BigDecimal $mth.abs(BigDecimal)", find("MTH.ABS").toolTipText());
      // "write" alone is not found, yet "html.write" is.
      assertEquals(null, find("write"));
      assertTrue(declaration().contains("No function has that name"));
      assertEquals("write", find("html.write").getName());
   }
}
