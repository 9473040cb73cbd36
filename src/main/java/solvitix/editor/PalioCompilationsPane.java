/*
 * Shows the server's compile messages for the editor's text in a list, and moves the editor's
 * caret when a message naming a line is double-clicked. compile() checks that the selector holds
 * an id from the "objects" pool, sends the editor's whole text to the session, and replaces the
 * list with the returned messages or a success text. The click handler reads the same editor, so
 * the line numbers refer to the text that was compiled, as long as it has not been edited since.
 */
package solvitix.editor;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.Element;

import solvitix.project.Session;
import solvitix.util.Language;

import palio.application.util.Messages;

import torn.editor.context.EditContext;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.errors.OmeaException;
import torn.omea.gui.selectors.Selector;

/**
 * The server's messages on the selected object's text; a double-click on one goes to its line.
 */
public class PalioCompilationsPane extends JPanel {

   private final Session session;
   private final Selector objectSelector;
   private final JTextPane editor;
   private final DefaultListModel<String> messages = new DefaultListModel<String>();
   private final JList<String> list = new JList<String>(messages);

   public PalioCompilationsPane(Session session, Selector objectSelector, EditContext editContext, JTextPane editor) {
      super(new BorderLayout());
      this.session = session;
      this.objectSelector = objectSelector;
      this.editor = editor;
      list.addMouseListener(new MouseAdapter() {
         public void mouseClicked(MouseEvent e) {
            String message = list.getSelectedValue();
            if(e.getClickCount() == 2 && message != null && message.matches("line \\d+:.*")) {
               Element lines = editor.getDocument().getDefaultRootElement();
               int line = Math.min(Integer.parseInt(message.replaceAll("\\D*(\\d+).*", "$1")), lines.getElementCount());
               // Lines in messages count from 1, while elements are indexed from 0.
               editor.setCaretPosition(lines.getElement(line - 1).getStartOffset());
               editor.requestFocusInWindow();
            }
         }
      });
      add(new JScrollPane(list), BorderLayout.CENTER);
   }

   public void compile() {
      Object item = objectSelector.getSelectedItem();
      // Anything other than an object id from the "objects" pool stops here with a message and
      // leaves the list untouched.
      if(!(item instanceof OmeaObjectId) || !((OmeaObjectId)item).getPool().getId().equals("objects")) {
         Messages.showErrorMessage(Language.getText("objects.select-object"));
         return;
      }
      try {
         List<String> faults = session.compile(editor.getText());
         // The list is cleared only after compile returns, so a thrown error leaves the previous
         // messages in place.
         messages.clear();
         for(String fault: faults) {
            messages.addElement(fault);
         }
         if(faults.isEmpty()) {
            messages.addElement(Language.getText("objects.compiler.success"));
         }
      } catch(OmeaException e) {
         Messages.showErrorMessage(e);
      }
   }
}
