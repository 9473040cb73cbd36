/*
 * Provides the form action that edits an existing item of a type. setItem chooses the item and
 * enables the action. The form is filled from the item's current data before it is shown. On OK
 * the form is written to the item's editable object in the shared local context and committed.
 */
package solvitix.gui.actions;

import java.awt.Component;

import javax.swing.Action;

import solvitix.types.palio.PalioType;
import solvitix.util.DefaultActionLocale;

import palio.application.util.BOLikeContext;
import palio.application.util.DataTransfer;

import torn.gui.form.StandardForm;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.errors.OmeaException;
import torn.util.Property;
import torn.util.ResourceManager;

/**
 * Edits an item of a type in a form, through the shared local context.
 */
@SuppressWarnings("serial")
public abstract class EditOmeaByFormAction extends FormBasedAction {

   private final PalioType type;
   private OmeaObjectId item;

   public EditOmeaByFormAction(PalioType type, Component parent, boolean flowLayout) {
      super(new DefaultActionLocale(type.type()).edition(), new DefaultActionLocale(type.type()).edition(), parent,
         flowLayout, new Property(Action.SMALL_ICON, ResourceManager.getIcon("small/edit.gif")));
      this.type = type;
   }

   /**
    * A null item disables the action; setItem must be called before the action runs, since both
    * form steps use the item.
    */
   public void setItem(OmeaObjectId item) {
      this.item = item;
      setEnabled(item != null);
   }

   protected boolean setupFrame(StandardForm form) throws OmeaException {
      // Reads through the environment's context, while performAction writes through the shared
      // local context.
      DataTransfer.importDataFromObject(type.environment().context().get(item), form);
      return true;
   }

   protected void performAction(StandardForm form) throws OmeaException {
      BOLikeContext context = type.environment().sharedLocalContext();
      try {
         DataTransfer.exportDataToObject(context.getEditable(item), form);
         context.commitChanges();
      } catch(OmeaException e) {
         // Cancelling on failure drops the partial edit from the shared context before the error
         // reaches the frame.
         context.cancelChanges();
         throw e;
      }
   }

}
