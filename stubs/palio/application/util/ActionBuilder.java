// Stand-in for the maker's palio.application.util.ActionBuilder: the actions that create, edit, delete and
// refresh the items of a selector, each committed through the environment's shared local context.
package palio.application.util;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;

import palio.application.gui.StandardFormFrame;
import palio.application.session.OmeaEnvironment;

import torn.dynamic.Factory;
import torn.gui.GUIUtils;
import torn.gui.form.Form;
import torn.omea.framework.core.OmeaObject;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.errors.OmeaException;
import torn.omea.framework.queries.Queries;
import torn.omea.gui.selectors.SelectedObjectListener;
import torn.omea.gui.selectors.Selector;
import torn.omea.gui.models.sets.ObjectSetModel;
import torn.util.Function;
import torn.util.ResourceManager;
import torn.util.VetoException;

@SuppressWarnings({"serial", "rawtypes"})
public class ActionBuilder {

   private abstract static class Builder extends AbstractAction {
      Builder(String name, String icon) {
         super(name, ResourceManager.getIcon(icon));
      }
   }

   /** A form frame whose OK stores the form through the environment's shared local context. */
   private abstract static class FormFrame extends StandardFormFrame {
      final OmeaEnvironment env;
      final Form form;
      OmeaObject stored;

      FormFrame(String title, Selector selector, OmeaEnvironment env, Factory formFactory) {
         super(title, OK | CANCEL);
         this.env = env;
         this.form = (Form)formFactory.createObject();
         setModal(true);
         setupFrame();
         pack();
         GUIUtils.centerOn(this, selector.getPane());
      }

      protected Form createForm() {
         return form;
      }

      /** Puts the form into an object of the local context. */
      abstract OmeaObject store() throws OmeaException;

      protected boolean performAction() {
         try {
            OmeaObject object = store();
            env.sharedLocalContext().commitChanges();
            stored = object;
            return true;
         } catch(OmeaException e) {
            env.sharedLocalContext().cancelChanges();
            Messages.showErrorMessage(e);
            return false;
         }
      }
   }

   public static Action action_delete_selected(final Selector selector, final OmeaEnvironment env,
      final ActionLocale locale) {
      Action action = new Builder(locale.deletion(), "small/delete.gif") {
         public void actionPerformed(ActionEvent e) {
            List<Object> items = selector.getSelectedItems();
            if(items.isEmpty() || !Messages.confirm(selector.getPane(), locale.deletion() + "?")) {
               return;
            }
            try {
               for(Object item: items) {
                  env.sharedLocalContext().getEditable((OmeaObjectId)item).makeTransitory();
               }
               env.sharedLocalContext().commitChanges();
            } catch(OmeaException ex) {
               env.sharedLocalContext().cancelChanges();
               Messages.showErrorMessage(ex);
            }
         }
      };
      enableWhenItemSelected(selector, action);
      return action;
   }

   public static Action defaultRefreshAction(final ObjectSetModel set) {
      return new Builder(CommonsLanguage.getText("generics.refresh"), "cool/refresh.gif") {
         public void actionPerformed(ActionEvent e) {
            set.refresh();
         }
      };
   }

   public static Action action_create(Selector selector, final Function create, ActionLocale locale) {
      return new Builder(locale.creation(), "small/plus.gif") {
         public void actionPerformed(ActionEvent e) {
            create.invoke();
         }
      };
   }

   public static Action action_edit_form(final Selector selector, String type, final OmeaEnvironment env,
      final Factory formFactory, final ActionLocale locale) {
      Action action = new Builder(locale.edition(), "small/edit.gif") {
         public void actionPerformed(ActionEvent e) {
            final OmeaObjectId item = (OmeaObjectId)selector.getSelectedItem();
            FormFrame frame = new FormFrame(locale.edition(), selector, env, formFactory) {
               OmeaObject store() throws OmeaException {
                  OmeaObject object = env.sharedLocalContext().getEditable(item);
                  DataTransfer.exportDataToObject(object, form);
                  return object;
               }
            };
            try {
               DataTransfer.importDataFromObject(env.context().get(item), frame.form);
               frame.setVisible(true);
            } catch(OmeaException ex) {
               Messages.showErrorMessage(ex);
            }
         }
      };
      enableWhenItemSelected(selector, action);
      return action;
   }

   public static Action action_create_form(Selector selector, String type, OmeaEnvironment env, Factory formFactory,
      ActionLocale locale) {
      return action_create_form(selector, type, env, formFactory, null, null, locale);
   }

   /** Creates an object of the type's pool from a form and selects it. */
   public static Action action_create_form(final Selector selector, final String type, final OmeaEnvironment env,
      final Factory formFactory, Object unused, FormSetup setup, final ActionLocale locale) {
      return new Builder(locale.creation(), "small/plus.gif") {
         public void actionPerformed(ActionEvent e) {
            FormFrame frame = new FormFrame(locale.creation(), selector, env, formFactory) {
               OmeaObject store() throws OmeaException {
                  OmeaObject object = env.sharedLocalContext().newTransitoryObject(Queries.all(env.pool(type)));
                  object.makePermanent();
                  DataTransfer.exportDataToObject(object, form);
                  return object;
               }
            };
            frame.setVisible(true);
            if(frame.stored != null) {
               try {
                  selector.setSelectedItem(frame.stored.getId());
               } catch(VetoException ex) {
               }
            }
         }
      };
   }

   public static void enableWhenItemSelected(Selector selector, final Action action) {
      action.setEnabled(selector.getSelectedItem() != null);
      selector.addObjectSelectionListener(new SelectedObjectListener() {
         public void selectedObjectChanged(Object previous, Object next) {
            action.setEnabled(next != null);
         }
      });
   }
}
