/*
 * Keeps a session's schema files in a Swing list model, along with the holder the user selected.
 * refresh rebuilds the list from the server's file list and creates a new SchemaHolder per file,
 * and each holder starts loading itself. The selection is held apart from the list, and refresh
 * leaves it untouched.
 */
package solvitix.modules.schema.project;

import java.util.Collections;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.DefaultListModel;

import solvitix.project.Session;
import solvitix.types.palio.PalioEnvironment;

import pl.com.torn.jpalio.portal.schema.DatabaseSchemaFile;

import torn.omea.framework.errors.OmeaException;

/**
 * The server's schema files of a session and the one selected.
 */
public class DefaultSchemaProject {

   @SuppressWarnings("serial")
   public static class SchemaList extends DefaultListModel<SchemaHolder> {
      public List<SchemaHolder> getObjects() {
         // Collections.list copies the model's enumeration into a new list, so later changes to
         // the model do not show in the result.
         return Collections.list(elements());
      }
   }

   public final Preferences prefs = Preferences.userNodeForPackage(DefaultSchemaProject.class);
   private final Session session;
   private final SchemaList schemas = new SchemaList();
   private SchemaHolder selected;

   public DefaultSchemaProject(Session session) {
      this.session = session;
   }

   public PalioEnvironment getContext() {
      return session.palio();
   }

   public SchemaList getSchemas() {
      return schemas;
   }

   /** Reads the list of schema files from the server again. */
   public void refresh() throws OmeaException {
      // The list is cleared before the server call, so if schemaGetFiles throws, the list stays
      // empty rather than stale.
      schemas.clear();
      for(DatabaseSchemaFile file: session.schemaGetFiles()) {
         schemas.addElement(new SchemaHolder(file));
      }
   }

   public SchemaHolder getSelected() {
      return selected;
   }

   public void setSelected(SchemaHolder holder) {
      selected = holder;
   }

   public Object getSelectedSchema() {
      // Returns null when nothing is selected, and also while the selected holder's schema is
      // still loading or has failed.
      return selected == null ? null : selected.getSchema();
   }

}
