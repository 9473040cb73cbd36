/*
 * Lists the items linked to one master item through records of a pair pool, each record holding
 * one reference to the item and one to the master. startEditing filters the pair set to records
 * pointing at the master, and the list shows the items those records reference, sorted by code or
 * name; stopEditing empties it. Unless read only, a toolbar adds a pair for an item the user
 * chooses and removes the pairs of the selected item. Each change is committed at once through the
 * shared local context.
 */
package solvitix.gui.editor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import solvitix.types.palio.PalioEnvironment;
import solvitix.util.DefaultActionLocale;
import solvitix.util.Shared;

import palio.application.gui.Swing;
import palio.application.util.ActionBuilder;
import palio.application.util.BOLikeContext;
import palio.application.util.Messages;

import torn.omea.framework.core.OmeaObject;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.errors.OmeaException;
import torn.omea.framework.queries.Queries;
import torn.omea.gui.Comparators;
import torn.omea.gui.models.lists.SetBasedListModel;
import torn.omea.gui.models.sets.AccessedSetModel2;
import torn.omea.gui.models.sets.SimpleSetModel;
import torn.omea.gui.swing.SwingModels;
import torn.omea.gui.selectors.ListSelector;
import torn.util.Function;
import torn.util.ResourceManager;

/**
 * The items paired with a master item through a pair pool (such as the pages of a privilege through
 * "pages privs"); unless read only, pairs are added and removed.
 */
@SuppressWarnings({"rawtypes", "unchecked", "serial"})
public class LightPairEditor {

   private final PalioEnvironment env;
   private final String pairPool;
   private final String itemReference;
   private final String masterReference;
   private final SimpleSetModel pairs;
   private final ListSelector selector;
   private final JPanel pane = new JPanel(new BorderLayout());
   // Set by startEditing and cleared by stopEditing; addPair writes it as the master reference, so
   // adding should come after startEditing.
   private OmeaObjectId master;

   public LightPairEditor(final PalioEnvironment env, String pairPool, String itemReference, String masterReference,
      boolean readOnly) {
      this.env = env;
      this.pairPool = pairPool;
      this.itemReference = itemReference;
      this.masterReference = masterReference;
      // Starts with a query that matches nothing, so the list stays empty until a master is given.
      pairs = new SimpleSetModel(env.context(), Queries.none(env.pool(pairPool)));
      // Follows each pair's item reference, giving the set of paired items rather than the pair
      // records themselves.
      AccessedSetModel2 items = new AccessedSetModel2(pairs, itemReference);
      final String itemPool = items.getPool().getId();
      // Items sort by their "code" attribute when the item pool has one, and by "name" otherwise.
      SetBasedListModel list = new SetBasedListModel(items,
         env.getType(itemPool).attribute(items.getPool().isAttribute("code") ? "code" : "name"),
         Comparators.default_ascending);
      JList jList = new JList(SwingModels.createList(list, env.getType(itemPool).cachedContentForList()));
      jList.setCellRenderer(env.cachedGlobalListRenderer());
      selector = new ListSelector(jList, new JScrollPane(jList), list, items);
      selector.setAutoSelectionEnabled(false);
      pane.add(selector.getPane(), BorderLayout.CENTER);
      if(!readOnly) {
         final DefaultActionLocale locale = new DefaultActionLocale(pairPool);
         final Action add = new AbstractAction(locale.creation(), ResourceManager.getIcon("small/plus.gif")) {
            public void actionPerformed(ActionEvent e) {
               Shared.chooseItem(env, itemPool, pane,
                  new Function(1) {
                     public Object invoke(Object item) {
                        addPair((OmeaObjectId)item);
                        return null;
                     }
                  });
            }
         };
         Action remove = new AbstractAction(locale.deletion(), ResourceManager.getIcon("small/delete.gif")) {
            public void actionPerformed(ActionEvent e) {
               removePair((OmeaObjectId)selector.getSelectedItem());
            }
         };
         // Remove is enabled only while an item is selected in the list.
         ActionBuilder.enableWhenItemSelected(selector, remove);
         pane.add(Swing.toolBar(false, add, remove), BorderLayout.NORTH);
      }
   }

   private void addPair(OmeaObjectId item) {
      BOLikeContext context = env.sharedLocalContext();
      try {
         OmeaObject pair = context.newTransitoryObject(Queries.all(env.pool(pairPool)));
         pair.makePermanent();
         pair.setReference(itemReference, item);
         pair.setReference(masterReference, master);
         context.commitChanges();
      } catch(OmeaException e) {
         // On error the shared context drops the half-made pair and the user sees the message;
         // nothing is rethrown.
         context.cancelChanges();
         Messages.showErrorMessage(e);
      }
   }

   private void removePair(OmeaObjectId item) {
      BOLikeContext context = env.sharedLocalContext();
      try {
         // Every pair whose item reference equals the chosen item is removed, so duplicate pairs
         // for one item all go in the same commit.
         for(OmeaObjectId pair: pairs.getObjects()) {
            // The reference is read through the environment's context, while the removal is made
            // on the shared context's editable object.
            if(item.equals(env.context().get(pair).getReference(itemReference))) {
               context.getEditable(pair).makeTransitory();
            }
         }
         context.commitChanges();
      } catch(OmeaException e) {
         context.cancelChanges();
         Messages.showErrorMessage(e);
      }
   }

   public void startEditing(Object master) {
      this.master = (OmeaObjectId)master;
      // Only pair records whose master reference points at this master stay in the set, and the
      // item list follows that set.
      pairs.setFilter(Queries.refAccess(env.pool(pairPool), masterReference, this.master));
   }

   public void stopEditing() {
      master = null;
      pairs.setEmptyFilter();
   }

   public Component getPane() {
      return pane;
   }

}
