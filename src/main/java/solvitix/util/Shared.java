package solvitix.util;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import solvitix.select.CategorizedSelectionFrame;
import solvitix.select.PalioTypeSelectionFrame;
import solvitix.select.PoolFormSelectionFrame;
import solvitix.types.palio.PalioEnvironment;
import solvitix.types.palio.PalioType;

import palio.application.gui.FormUtils;
import palio.application.gui.SelectionFrame;
import palio.application.util.CommonsLanguage;

import torn.gui.GUIUtils;
import torn.gui.form.FieldValidators;
import torn.gui.form.StandardForm;
import torn.omea.gui.Comparators;
import torn.omea.gui.models.lists.SetBasedListModel;
import torn.omea.gui.models.sets.ObjectSetModel;
import torn.omea.gui.swing.SwingModels;
import torn.util.Function;

/**
 * Form fields that several kinds of items share.
 */
@SuppressWarnings({"rawtypes", "unchecked", "serial"})
public class Shared {

   public static void addNameAndCodeFields(StandardForm form) {
      form.addStringField("name", CommonsLanguage.getText("generics.name"));
      form.addStringField("code", CommonsLanguage.getText("generics.code"));
      form.addFieldValidator("name", FieldValidators.notNull());
      form.addFieldValidator("name", FieldValidators.maxChars(100));
      form.addFieldValidator("code", FieldValidators.notNull());
      form.addFieldValidator("code", FieldValidators.maxChars(256));
   }

   /**
    * A reference to an item of a pool: a choice of the pool's items, and a button that opens the selection frame
    * that fits the pool.
    */
   public static void addChoiceField(final PalioEnvironment env, final StandardForm form, final String id,
      String label, final String poolId, boolean required) {
      PalioType type = env.getType(poolId);
      SetBasedListModel items = new SetBasedListModel((ObjectSetModel)type.all(),
         type.attribute(env.pool(poolId).isAttribute("code") ? "code" : "name"), Comparators.default_ascending);
      FormUtils.addChoiceField(form, id, label, required, SwingModels.createList(items, type.cachedContentForList()),
         env.cachedGlobalListRenderer());
      form.addFieldButton(id, new AbstractAction("...") {
         public void actionPerformed(ActionEvent e) {
            chooseItem(env, poolId, form.getPane(), new Function(1) {
               public Object invoke(Object item) {
                  form.setField(id, item);
                  return null;
               }
            });
         }
      });
   }

   /**
    * Lets the user choose an item of a pool in the selection frame that fits it: the type tree for types, folders
    * and items for pools in folders, a list for the others. The chosen item goes to the delegate.
    */
   public static void chooseItem(PalioEnvironment env, String poolId, Component near, Function delegate) {
      SelectionFrame frame = poolId.equals("types") ? new PalioTypeSelectionFrame(env)
         : env.pool(poolId).isReference("type") ? new CategorizedSelectionFrame(env, poolId, false)
         : new PoolFormSelectionFrame(env, poolId);
      frame.setSelectionDelegate(delegate);
      GUIUtils.centerOn(frame, near);
      frame.setVisible(true);
   }

}
