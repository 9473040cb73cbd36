/*
 * Add and Edit both go through edit, which fills a form from the object and shows a modal
 * OK/Cancel frame. On OK, edit makes the object permanent and writes the form back into it. A
 * one-element array carries the OK result out of the anonymous frame. If that result stays false,
 * the shared local context's changes are cancelled and null is returned; otherwise the object's id
 * is returned.
 */
package solvitix.select;

import solvitix.gui.actions.FormBasedAction;
import solvitix.main.ModuleManager;
import solvitix.modules.RolesManager;
import solvitix.project.Session;
import solvitix.types.palio.PalioEnvironment;
import solvitix.util.DefaultActionLocale;
import solvitix.util.Language;

import palio.application.gui.StandardFormFrame;
import palio.application.util.CommonsLanguage;
import palio.application.util.DataTransfer;
import palio.application.util.Messages;

import torn.gui.form.Form;
import torn.gui.form.StandardForm;
import torn.omea.framework.core.OmeaObject;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.errors.OmeaException;
import torn.omea.framework.queries.Queries;

/**
 * The list selection frame whose Add and Edit open the pool's form: the roles module's form for roles, name and
 * value for MIME types. The item is changed in the shared local context; the frame commits it.
 */
@SuppressWarnings("serial")
public class PoolFormSelectionFrame extends EditableListSelectionFrame {

   private final String itemType;

   public PoolFormSelectionFrame(PalioEnvironment context, String itemType) {
      super(context, itemType, Language.getText(itemType + ".select"));
      this.itemType = itemType;
   }

   protected OmeaObjectId createNewItem() throws OmeaException {
      // A transitory object of the pool becomes the new item only if the user confirms.
      return edit(new DefaultActionLocale(itemType).creation(),
         context.sharedLocalContext().newTransitoryObject(Queries.all(context.pool(itemType))));
   }

   protected OmeaObjectId editItem(OmeaObjectId item) throws OmeaException {
      // getEditable gives the item's editable object in the shared local context, and the form
      // changes that object.
      return edit(new DefaultActionLocale(itemType).edition(), context.sharedLocalContext().getEditable(item));
   }

   private Form createForm() {
      // Roles use the form of the roles module, looked up by its id through the module manager.
      if(itemType.equals("roles")) {
         return ((RolesManager)ModuleManager.getModule((Session)context.getSession(), "ROLES_MANAGER"))
            .createRoleForm(false);
      }
      StandardForm form = new StandardForm();
      form.addStringField("name", CommonsLanguage.getText("generics.name"));
      form.addStringField("value", Language.getText("mime-type.value"));
      return form;
   }

   private OmeaObjectId edit(String title, final OmeaObject object) {
      final Form form = createForm();
      DataTransfer.importDataFromObject(object, form);
      // An array is used because the anonymous frame cannot assign a captured local variable.
      final boolean[] done = {false};
      StandardFormFrame frame = new StandardFormFrame(title, StandardFormFrame.OK | StandardFormFrame.CANCEL) {
         protected Form createForm() {
            return form;
         }

         protected boolean performAction() {
            try {
               // makePermanent runs before the form data is exported; an OmeaException from either
               // step shows an error and returns false, so the action does not count as done.
               object.makePermanent();
               DataTransfer.exportDataToObject(object, form);
               // Sets the flag and returns true in a single step.
               return done[0] = true;
            } catch(OmeaException ex) {
               Messages.showErrorMessage(ex);
               return false;
            }
         }
      };
      // done is read right after this call, which relies on showModal returning only once the
      // frame is gone.
      FormBasedAction.showModal(frame, this);
      if(!done[0]) {
         // Cancel, or any path where performAction never succeeded, discards the changes made to
         // the transitory or edited object.
         context.sharedLocalContext().cancelChanges();
      }
      // Null tells the caller that nothing was created or changed.
      return done[0] ? object.getId() : null;
   }

}
