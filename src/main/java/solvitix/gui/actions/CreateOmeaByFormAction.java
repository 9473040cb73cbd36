/*
 * Provides the form action that makes a new item of a given type. On OK it creates an object in
 * the type's pool inside the environment's shared local context, fills it from the form, lets a
 * subclass set more values, and commits. The type's name also gives the action's name and its
 * frame title.
 */
package solvitix.gui.actions;

import java.awt.Component;

import solvitix.types.palio.PalioType;
import solvitix.util.DefaultActionLocale;

import palio.application.util.BOLikeContext;
import palio.application.util.DataTransfer;

import torn.gui.form.StandardForm;
import torn.omea.framework.core.OmeaObject;
import torn.omea.framework.errors.OmeaException;
import torn.omea.framework.queries.Queries;
import torn.util.Property;

/**
 * Creates an item of a type from a form, through the shared local context; a refused commit creates nothing.
 */
@SuppressWarnings("serial")
public abstract class CreateOmeaByFormAction extends FormBasedAction {

   private final PalioType type;

   public CreateOmeaByFormAction(PalioType type, Component parent, boolean flowLayout, Property property) {
      super(new DefaultActionLocale(type.type()).creation(), new DefaultActionLocale(type.type()).creation(), parent,
         flowLayout, property);
      this.type = type;
   }

   /**
    * Sets what the form does not give, before the commit.
    */
   protected void performExtraAction(BOLikeContext context, OmeaObject object, StandardForm form)
      throws OmeaException {
   }

   protected void performAction(StandardForm form) throws OmeaException {
      BOLikeContext context = type.environment().sharedLocalContext();
      try {
         OmeaObject object = context.newTransitoryObject(Queries.all(type.environment().pool(type.type())));
         // The object is made permanent before the form data and the extra values are written onto
         // it.
         object.makePermanent();
         DataTransfer.exportDataToObject(object, form);
         performExtraAction(context, object, form);
         context.commitChanges();
      } catch(OmeaException e) {
         // Any error from creation, export, the extra step or the commit cancels the shared
         // context's changes and is rethrown, so the form frame shows it and stays open.
         context.cancelChanges();
         throw e;
      }
   }

}
