/*
 * Checks compiling and running of Palio text against a live server session on a fresh portal
 * instance. It covers the compile pane, where faults are listed and a double click goes to the
 * fault's line, and the execute pane in the foreground and in the background. It also calls the
 * session's compile and execute directly, including a cycle between objects that the test creates
 * by editing an object's tag and committing.
 */
package solvitix.editor;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.awt.event.MouseEvent;

import javax.swing.JList;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

import solvitix.Gui;
import solvitix.gui.GenericComponents;
import solvitix.project.Session;
import solvitix.util.Language;

import palio.application.util.BOLikeContext;
import palio.services.designer.PalioMetaData;

import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.errors.OmeaException;
import torn.omea.gui.models.sets.ObjectSetModel;
import torn.omea.gui.selectors.Selector;

@SuppressWarnings({"rawtypes", "unchecked"})
public class CompileExecuteTest {

   private Session session;
   // One editor is shared by the panes, so the text set here is what they compile or run.
   private JTextPane editor = new JTextPane();

   @Before
   public void start() throws Exception {
      // A new instance for each test, so the committed tag edit in the last test does not reach
      // the others.
      session = Gui.session("designer", "designer", Gui.newInstance());
   }

   @Test
   public void compileListsFaultsAndGoesToTheirLines() throws Exception {
      Selector objects = GenericComponents.createDefaultListSelector(session.palio(),
         (ObjectSetModel)session.palio().objects.all(), false);
      PalioCompilationsPane pane = new PalioCompilationsPane(session, objects, null, editor);
      // Queued on the event thread rather than run with invokeAndWait, because the modal message
      // would block it; Gui.message answers it from this thread.
      SwingUtilities.invokeLater(pane::compile);
      assertEquals(Language.getText("objects.select-object"), Gui.message());

      objects.setSelectedItem(object(2));
      editor.setText("x = (1 + [2]\ns = \"a\\\"bc\ny = 3)}");
      Gui.onEdt(pane::compile);
      JList list = Gui.all(pane, JList.class).get(0);
      assertEquals("line 2: \" not closed", list.getModel().getElementAt(0));
      assertEquals("line 3: unexpected }", list.getModel().getElementAt(1));
      Gui.select(pane, "line 3: unexpected }");
      Gui.onEdt(() -> list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, 0, 0, 2, 2, 2, false)));
      assertEquals(editor.getText().indexOf("y ="), editor.getCaretPosition());

      editor.setText("ok()");
      Gui.onEdt(pane::compile);
      // A clean compile replaces the fault list with a single success line.
      assertEquals(1, list.getModel().getSize());
      assertEquals(Language.getText("objects.compiler.success"), list.getModel().getElementAt(0));
   }

   @Test
   public void executeShowsTheOutputOrTheError() throws Exception {
      PalioExecutionPane pane = new PalioExecutionPane(session, null, editor);
      JTextArea output = Gui.all(pane, JTextArea.class).get(0);
      editor.setText("<title>$@portal.title</title>$*portal.layout.footer");
      Gui.onEdt(pane::execute);
      assertEquals("<title>Solvitix portal</title></body></html>", output.getText());

      editor.setText("$*portal.home");
      Gui.onEdt(pane::executeBackground);
      // Polls for up to about five seconds while the background run still shows the running text.
      for(int i = 0; i < 100 && output.getText().equals(Language.getText("objects.executor.running")); i++) {
         Thread.sleep(50);
      }
      assertEquals(Language.getText("objects.executor.failed") + "\nUnknown global parameter user", output.getText());
   }

   @Test
   public void serverChecksBracketsAndQuotesAndExpandsCodesAndGlobals() throws Exception {
      assertEquals(asList(), session.compile("f(a[1], {b: 'c)'}, \"d\\\"\")"));
      // The expected order lists the misplaced "]" first, then the open quote, then the unclosed
      // brackets in the order they were opened.
      assertEquals(asList("line 2: unexpected ]", "line 3: ' not closed", "line 1: ( not closed",
         "line 4: { not closed"), session.compile("f(\n]\n'x\n{"));
      assertEquals("<html><head>body { font-family: sans-serif; }</head><body>",
         session.execute("$*portal.layout.header"));
      fails("$*portal.nothing", "Unknown object portal.nothing");
      fails("$@nobody", "Unknown global parameter nobody");
      BOLikeContext context = session.palio().sharedLocalContext();
      // Object 6's tag content now refers to the header, which leads back to the style and closes
      // the cycle.
      OmeaObjectId tag = context.getEditable(object(6)).getReference("tag");
      context.getEditable(tag).setAttribute("content", "$*portal.layout.header");
      context.commitChanges();
      fails("$*portal.layout.style",
         "Cycle of objects: portal.layout.style > portal.layout.header > portal.layout.style");
   }

   private static OmeaObjectId object(long key) {
      return PalioMetaData.getInstance().getPool("objects").getObjectId(key);
   }

   private void fails(String text, String message) {
      // Checks the exact message of the OmeaException that execute throws.
      assertEquals(message, assertThrows(OmeaException.class, () -> session.execute(text)).getMessage());
   }
}
