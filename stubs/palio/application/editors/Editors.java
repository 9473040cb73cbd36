// Stand-in for the maker's palio.application.editors.Editors: editors of the item a selector selects; a form
// editor shows the item's attributes and saves them through a local context.
package palio.application.editors;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import palio.application.gui.Swing;
import palio.application.util.BOLikeContext;
import palio.application.util.CommonsLanguage;
import palio.application.util.DataTransfer;
import palio.application.util.Messages;

import torn.gui.form.FieldValidationException;
import torn.gui.form.Form;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.errors.OmeaException;
import torn.omea.gui.editors.Editor;
import torn.omea.gui.selectors.SelectedObjectListener;
import torn.omea.gui.selectors.Selector;
import torn.util.ResourceManager;

@SuppressWarnings("serial")
public class Editors {

   /** Each item the selector selects is edited by the editor, once the previous one's editing is stopped. */
   public static void connectSelectorToEditor(final Editor editor, Selector selector) {
      selector.addObjectSelectionListener(new SelectedObjectListener() {
         public void selectedObjectChanged(Object previous, Object next) {
            if(previous != null && next != null) {
               editor.stopEditing();
            }
            if(next != null) {
               editor.startEditing(next);
            } else {
               editor.stopEditing();
            }
         }
      });
      if(selector.getSelectedItem() != null) {
         editor.startEditing(selector.getSelectedItem());
      }
   }

   /** Edits the attributes of an item in a form. */
   public static class FormEditorModule implements Editor {

      final String title;
      final BOLikeContext context;
      final Form form;
      final JPanel pane = new JPanel(new BorderLayout());
      OmeaObjectId item;

      FormEditorModule(String title, BOLikeContext context, Form form, JPanel extra) {
         this.title = title;
         this.context = context;
         this.form = form;
         pane.add(form.getPane(), BorderLayout.NORTH);
         pane.add(extra, BorderLayout.CENTER);
         form.setEnabled(false);
      }

      public void startEditing(Object item) {
         this.item = (OmeaObjectId)item;
         try {
            DataTransfer.importDataFromObject(context.get(this.item), form);
            form.setEnabled(true);
         } catch(OmeaException e) {
            Messages.showErrorMessage(e);
            stopEditing();
         }
      }

      public void stopEditing() {
         item = null;
         form.clear();
         form.setEnabled(false);
      }

      public void cancelEditing() {
         if(item != null) {
            startEditing(item);
         }
      }

      /** Stores the form's values in the item; a refused commit is shown and dropped. */
      void save() {
         try {
            form.validateFields();
            DataTransfer.exportDataToObject(context.getEditable(item), form);
            context.commitChanges();
         } catch(FieldValidationException e) {
            Messages.showErrorMessage(e.getMessage());
         } catch(OmeaException e) {
            context.cancelChanges();
            Messages.showErrorMessage(e);
         }
      }

      public Component getPane() {
         return pane;
      }
   }

   public static FormEditorModule createFormEditorModule(String title, BOLikeContext context, Form form,
      JPanel extra) {
      return new FormEditorModule(title, context, form, extra);
   }

   /** The module under its title, with actions that save and revert the item's changes. */
   public static Editor createDefaultEntityEditor(BOLikeContext context, Selector selector,
      final FormEditorModule module) {
      final JComponent pane = Swing.borderVertical(2, Swing.toolBar(false,
         new AbstractAction(CommonsLanguage.getText("generics.save"), ResourceManager.getIcon("small/save.gif")) {
            public void actionPerformed(ActionEvent e) {
               if(module.item != null) {
                  module.save();
               }
            }
         }, new AbstractAction(CommonsLanguage.getText("generics.revert"), ResourceManager.getIcon("small/revert.gif")) {
            public void actionPerformed(ActionEvent e) {
               module.cancelEditing();
            }
         }), new JScrollPane(module.getPane()), null);
      pane.setBorder(BorderFactory.createTitledBorder(module.title));
      return new Editor() {
         public void startEditing(Object item) {
            module.startEditing(item);
         }

         public void stopEditing() {
            module.stopEditing();
         }

         public void cancelEditing() {
            module.cancelEditing();
         }

         public Component getPane() {
            return pane;
         }
      };
   }
}
