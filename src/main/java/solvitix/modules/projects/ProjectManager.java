/*
 * Shows the portal's history pool in a four-column table, sorted on each entry's time attribute in
 * reverse so later entries come first. The set model in entries is the state the methods share.
 * The sorted list model and the table are built on top of it. requestFocus resets its filter to
 * the whole pool, and showElementHistory narrows it to one element's entries. The table's cells
 * come from the history type's cached list content.
 */
package solvitix.modules.projects;

import java.awt.Container;
import java.awt.Dimension;

import javax.swing.JScrollPane;

import solvitix.main.Module;
import solvitix.project.Session;
import solvitix.util.Language;

import palio.application.gui.CommonTable;

import torn.omea.framework.core.OmeaContext;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.errors.OmeaException;
import torn.omea.framework.queries.Queries;
import torn.omea.framework.queries.Query;
import torn.omea.gui.Comparators;
import torn.omea.gui.models.lists.SetBasedListModel;
import torn.omea.gui.models.sets.SimpleSetModel;
import torn.omea.gui.swing.ColumnsConfiguration;

/**
 * The project's history: the changes made to the portal, newest first.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class ProjectManager extends Module {

   private final SimpleSetModel entries;
   private final CommonTable table;

   public ProjectManager(Session session) {
      super(session, "PROJECT_MANAGER", Language.getText("designer-history.module-title"));
      DesignerHistory history = session.palio().history;
      // Queries.all over the "history" pool makes the set start unfiltered.
      entries = new SimpleSetModel(session.palio().context(), Queries.all(session.palio().pool("history")));
      // Reversing default_ascending on the time attribute puts an entry at a later time above an
      // earlier one.
      SetBasedListModel list = new SetBasedListModel(entries, history.attribute("time"),
         Comparators.reverse(Comparators.default_ascending));
      table = new CommonTable(list, history.cachedContentForList(), new ColumnsConfiguration(
         new ColumnsConfiguration.Column[] {
            new ColumnsConfiguration.Column("time", Language.getText("designer-history.time")),
            new ColumnsConfiguration.Column("login", Language.getText("designer-history.login")),
            new ColumnsConfiguration.Column("info", Language.getText("designer-history.element")),
            new ColumnsConfiguration.Column("title", Language.getText("designer-history.description"))
         }));
   }

   public Container createContentPane() {
      JScrollPane pane = new JScrollPane(table);
      // 800 by 600 is only a preferred size, so the enclosing layout may still resize the pane.
      pane.setPreferredSize(new Dimension(800, 600));
      return pane;
   }

   /**
    * Opening the module shows the whole history again; showElementHistory filters it afterwards.
    */
   public void requestFocus() {
      // The filter is replaced, not combined, so without this reset a filter left by
      // showElementHistory would still apply when the module is opened again.
      entries.setFilter(Queries.all(entries.getPool()));
      table.requestFocus();
   }

   /**
    * Shows the history entries of one element only.
    */
   public void showElementHistory(final OmeaObjectId id) {
      entries.setFilter(new Query(entries.getPool()) {
         public boolean accepts(OmeaContext context, OmeaObjectId entry) throws OmeaException {
            // The comparison is on text, so the "element" attribute must hold the id exactly as
            // toString prints it; an entry with no element attribute gives equals(null), which is
            // false, and is hidden.
            return id.toString().equals(context.get(entry).getAttribute("element"));
         }
      });
   }

}
