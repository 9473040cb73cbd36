package solvitix.editor.features;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;
import javax.swing.event.DocumentEvent;
import javax.swing.event.UndoableEditEvent;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;

/**
 * An undo manager per document, undone with Ctrl+Z and redone with Ctrl+Y in the editors it is installed on.
 */
public class UndoRedoFeature {

   /** Binds the keys to the editor's document of the moment, whose edits are kept from when it is shown. */
   public static void install(final JTextComponent editor) {
      // Created now, so edits are kept from the first document on.
      getUndoManager(editor.getDocument());
      editor.addPropertyChangeListener("document", new PropertyChangeListener() {
         public void propertyChange(PropertyChangeEvent e) {
            // A document set later gets its own manager here. Edits made before it is shown are
            // not kept.
            getUndoManager(editor.getDocument());
         }
      });
      bind(editor, "ctrl Z", "undo");
      bind(editor, "ctrl Y", "redo");
   }

   private static void bind(final JTextComponent editor, String key, final String name) {
      editor.getInputMap().put(KeyStroke.getKeyStroke(key), name);
      editor.getActionMap().put(name, new AbstractAction(name) {
         public void actionPerformed(ActionEvent e) {
            UndoManager manager = getUndoManager(editor.getDocument());
            // When there is nothing to undo or redo, this does nothing instead of letting the
            // manager throw.
            if(name.equals("undo") && manager.canUndo()) {
               manager.undo();
            } else if(name.equals("redo") && manager.canRedo()) {
               manager.redo();
            }
         }
      });
   }

   /** The document keeps its manager as a property, so the manager goes with it. */
   private static UndoManager getUndoManager(Document document) {
      UndoManager manager = (UndoManager)document.getProperty(UndoRedoFeature.class);
      if(manager == null) {
         manager = new UndoManager() {
            /** The text change just made, which the restyling after it joins; none after an undo or redo. */
            private UndoableEdit last;

            public void undoableEditHappened(UndoableEditEvent e) {
               // Restyling with no text change before it, or restyling after an undo or redo, is
               // not recorded.
               if(!TextChange.isRestyling(e.getEdit())) {
                  addEdit(last = new TextChange(e.getEdit()));
               } else if(last != null) {
                  last.addEdit(e.getEdit());
               }
            }

            public void undo() {
               // Restyling caused by the undo must not join the change just undone.
               last = null;
               super.undo();
            }

            public void redo() {
               last = null;
               super.redo();
            }
         };
         document.addUndoableEditListener(manager);
         // Kept under the class as key, so each document has at most one manager and clear finds
         // it.
         document.putProperty(UndoRedoFeature.class, manager);
      }
      return manager;
   }

   public static void clear(Document document) {
      // Does not create a manager for a document that has none.
      if(document.getProperty(UndoRedoFeature.class) != null) {
         getUndoManager(document).discardAllEdits();
      }
   }

   /** A text change with the restyling a syntax document does after it, undone and redone together. */
   @SuppressWarnings("serial")
   private static final class TextChange extends CompoundEdit {

      TextChange(UndoableEdit edit) {
         edits.add(edit);
         // Ended at once, so the manager treats it as one edit. Later restyling still gets in
         // through the addEdit below.
         end();
      }

      static boolean isRestyling(UndoableEdit edit) {
         // A DocumentEvent of type CHANGE carries attribute changes only.
         return edit instanceof DocumentEvent && ((DocumentEvent)edit).getType() == DocumentEvent.EventType.CHANGE;
      }

      @Override
      public boolean addEdit(UndoableEdit edit) {
         // Accepts only restyling. The manager offers each new edit to the last one, and this
         // refusal keeps two text changes from merging.
         return isRestyling(edit) && edits.add(edit);
      }
   }

}
