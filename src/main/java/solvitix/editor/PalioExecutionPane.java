/*
 * Runs the editor's text on the server through the session and shows the result in a read-only
 * text area. execute() blocks the calling thread until the server answers. executeBackground()
 * shows a running text, runs the call on a SwingWorker thread, and puts the result in when done.
 * Both go through outputOf, which turns a server error into the failure text followed by its
 * message.
 */
package solvitix.editor;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.SwingWorker;

import solvitix.project.Session;
import solvitix.util.Language;

import torn.editor.context.EditContext;
import torn.omea.framework.errors.OmeaException;

/**
 * The output of the server's execution of the edited text, or its error.
 */
public class PalioExecutionPane extends JPanel {

   private final Session session;
   private final JTextPane editor;
   private final JTextArea output = new JTextArea();

   public PalioExecutionPane(Session session, EditContext editContext, JTextPane editor) {
      super(new BorderLayout());
      this.session = session;
      this.editor = editor;
      output.setEditable(false);
      add(new JScrollPane(output), BorderLayout.CENTER);
   }

   public void execute() {
      output.setText(outputOf(editor.getText()));
   }

   public void executeBackground() {
      // The text is read on the calling thread before the worker starts, so edits made while it
      // runs do not change what is executed.
      final String text = editor.getText();
      output.setText(Language.getText("objects.executor.running"));
      new SwingWorker<String, Object>() {
         protected String doInBackground() {
            return outputOf(text);
         }

         protected void done() {
            try {
               output.setText(get());
            } catch(Exception e) {
               output.setText(Language.getText("objects.executor.failed") + "\n" + e.getCause());
            }
         }
      }.execute();
   }

   private String outputOf(String text) {
      try {
         return session.execute(text);
      } catch(OmeaException e) {
         return Language.getText("objects.executor.failed") + "\n" + e.getMessage();
      }
   }
}
