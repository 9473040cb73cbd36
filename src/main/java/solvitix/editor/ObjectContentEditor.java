/*
 * Edits the text of one object at a time. startEditing hands the item to an EditContext under the
 * inner Bridge, and Bridge.setContent switches the text pane to the document that
 * DocumentSharingContext keeps for that item and its object type. User edits are reported to the
 * context as content changes, while stored text written into the document is not reported and its
 * undo history is cleared. Undo/redo keys and a status line with the insertion-mode switch sit
 * around the pane.
 */
package solvitix.editor;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import solvitix.editor.features.UndoRedoFeature;
import solvitix.project.Session;
import solvitix.util.Language;

import palio.application.util.Messages;
import palio.application.util.Utils;

import torn.editor.context.AbstractEditor;
import torn.editor.context.EditContext;
import torn.editor.context.StorageException;
import torn.editor.features.TextInsertionModeSwitch;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.core.std.SimplePool;
import torn.omea.framework.errors.OmeaException;
import torn.omea.gui.editors.Editor;

/**
 * The text of the edited object, in the document that the sharing context keeps for it, with the status line
 * below. An item without text shows the empty document.
 */
public class ObjectContentEditor implements Editor {

   private final Session session;
   private final EditContext editContext;
   private final DocumentSharingContext documents;
   private final JTextPane editor = new JTextPane();
   private final JPanel pane = new JPanel(new BorderLayout());
   private final Bridge bridge = new Bridge();
   /**
    * True only while setContent writes stored text, so insertUpdate does not report that write as
    * a user change.
    */
   private boolean loading;

   public ObjectContentEditor(Session session, EditContext editContext, DocumentSharingContext documents,
      boolean readOnly) {
      this.session = session;
      this.editContext = editContext;
      this.documents = documents;
      editor.setEditable(!readOnly);
      // Installed before any document is set; it follows the pane's document property, so each
      // shared document keeps its own undo history.
      UndoRedoFeature.install(editor);
      // Showing the shared empty document at once gives the pane a listened document before any
      // item is edited.
      editContext.register(bridge);
      bridge.setContent(null, null);
      pane.add(new JScrollPane(editor), BorderLayout.CENTER);
      // These actions exist only after UndoRedoFeature.install, so this must follow it; their
      // names, "undo" and "redo", become the keys "editor.undo" and "editor.redo" for the
      // localized labels.
      Object[] undoRedo = {editor.getActionMap().get("undo"), editor.getActionMap().get("redo")};
      for(Object action: undoRedo) {
         ((Action)action).putValue(Action.NAME, Language.getText("editor." + ((Action)action).getValue(Action.NAME)));
      }
      pane.add(new EditorStatusLine(editor, new TextInsertionModeSwitch(editor), undoRedo), BorderLayout.SOUTH);
   }

   final class Bridge extends AbstractEditor implements DocumentListener {

      public String getContentType() {
         return "CONTENT";
      }

      public Object getContent() {
         return editor.getText();
      }

      public void clearContent() {
         setContent(null, null);
      }

      /** Shows the item's document; one that is not modified gets the text given, without undo. */
      public void setContent(Object item, Object content) {
         // Detached first so edits to a document no longer shown cannot fire content changes; the
         // listener is re-attached to the new document below.
         editor.getDocument().removeDocumentListener(this);
         Document document = content == null ? documents.getSharedDocument(null, null, null)
            : documents.getSharedDocument(item, objectType((OmeaObjectId)item), (String)content);
         // Stored text overwrites the document only if the item has no unsaved changes and the
         // text differs, so a shared document holding unsaved edits keeps them.
         if(content != null && !editContext.isItemModified(item) && !content.equals(text(document))) {
            loading = true;
            Utils.setText(document, (String)content);
            loading = false;
            // Otherwise undo could take the user back to the text shown before the load.
            UndoRedoFeature.clear(document);
         }
         editor.setDocument(document);
         document.addDocumentListener(this);
      }

      public void insertUpdate(DocumentEvent e) {
         if(!loading) {
            fireContentChanged();
         }
      }

      public void removeUpdate(DocumentEvent e) {
         // A deletion counts as a content change just as an insertion does.
         insertUpdate(e);
      }

      /**
       * Attribute-only changes such as restyling are not content changes.
       */
      public void changedUpdate(DocumentEvent e) {
      }
   }

   /**
    * Key of the item's "object-type" reference, used to pick the shared document; 0 when the item
    * has none or the lookup fails.
    */
   private Long objectType(OmeaObjectId item) {
      try {
         OmeaObjectId type = session.palio().context().get(item).getReference("object-type");
         return type == null ? 0L : (Long)((SimplePool.Id)type).getKey();
      } catch(OmeaException e) {
         return 0L;
      }
   }

   private static String text(Document document) {
      try {
         return document.getText(0, document.getLength());
      } catch(BadLocationException e) {
         // Offset 0 and the document's own length are always in range, so this is not expected to
         // happen.
         throw new IllegalStateException(e);
      }
   }

   /** The text component, for the panes that compile and execute its text. */
   public JTextPane getEditor() {
      return editor;
   }

   public void startEditing(Object item) {
      try {
         editContext.setEditedItem(bridge, item);
      } catch(StorageException e) {
         editContext.clearEditedItem(bridge);
         Messages.showErrorMessage(e);
      }
   }

   public void stopEditing() {
      editContext.clearEditedItem(bridge);
   }

   /**
    * Nothing to undo: changes already live in the shared document.
    */
   public void cancelEditing() {
   }

   public Component getPane() {
      return pane;
   }

}
