/*
 * Module for the server's schema files, with a list backed by DefaultSchemaProject and a view of
 * the selected schema beside it. Every selection change goes through show, which records the
 * holder as the project's selection and displays its schema, loading it on a background thread
 * while it is in the LOADING state. The first toolbar action refreshes the list; the others act on
 * the selected schema and are enabled only while one is shown. Sending to the server builds a
 * generic database XML document from the schema, stores it through the session, and refreshes the
 * list.
 */
package solvitix.modules.schema;

import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.SwingWorker;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import solvitix.main.MainFrame;
import solvitix.main.Module;
import solvitix.modules.schema.io.DocumentManager;
import solvitix.modules.schema.io.StorageHandler;
import solvitix.modules.schema.project.DefaultSchemaProject;
import solvitix.modules.schema.project.SchemaHolder;
import solvitix.modules.schema.sql.GenericDatabaseBuilder;
import solvitix.project.Session;
import solvitix.util.Language;

import palio.application.gui.Swing;
import palio.application.util.CommonsLanguage;
import palio.application.util.Messages;
import palio.application.util.Utils;

import torn.omea.framework.errors.OmeaException;
import torn.schema.SchemaException;
import torn.util.ValidationException;

/**
 * The portal's database schemas: a list of the server's schema files and the selected one's tables, its export,
 * scripts and sending to the server.
 */
@SuppressWarnings("serial")
public class SchemaManager extends Module {

   private final DefaultSchemaProject project;
   private final JList<SchemaHolder> list;
   private final JScrollPane view = new JScrollPane();

   /**
    * Order matters: show enables or disables every action from index 1 on, so refresh must stay
    * first to remain always enabled.
    */
   private final Action[] actions = {new AbstractAction(CommonsLanguage.getText("generics.refresh")) {
      public void actionPerformed(ActionEvent e) {
         refresh();
      }
   }, new AbstractAction(Language.getText("schema.export-gif")) {
      public void actionPerformed(ActionEvent e) {
         // The action's own label is passed along with the file extension and the file-type
         // description.
         StorageHandler.executeStorageTask(project, StorageHandler.StorageType.GIF, (String)getValue(NAME), "gif",
            Language.getText("schema.gif-files"));
      }
   }, new AbstractAction(Language.getText("schema.export-xml")) {
      public void actionPerformed(ActionEvent e) {
         StorageHandler.executeStorageTask(project, StorageHandler.StorageType.XML, (String)getValue(NAME), "xml",
            Language.getText("schema.xml-files"));
      }
   }, new AbstractAction(Language.getText("schema.generate.title")) {
      public void actionPerformed(ActionEvent e) {
         try {
            // Building the dialog does the work; an OmeaException raised while building it is
            // reported as a failed send to the server.
            new GenerateScriptDialog((Frame)MainFrame.getTopmostFrame(), project, project.getSelected()) {
            };
         } catch(OmeaException ex) {
            Messages.showErrorMessage(Language.getText("schema.error.sending-to-server-failed"), ex);
         }
      }
   }, new AbstractAction(Language.getText("schema.send-to-server.title")) {
      public void actionPerformed(ActionEvent e) {
         // Captured when clicked, so the schema sent is the one selected when the dialog opened,
         // even if the selection changes meanwhile.
         final SchemaHolder holder = project.getSelected();
         if(new SendToServerDialog((JFrame)MainFrame.getTopmostFrame(), project, holder) {
            public void sendToServer(String name, String version) throws SchemaException, IOException, OmeaException {
               try {
                  // The schema becomes a generic database document, which is extracted with the
                  // DTD reference and stored under the chosen name and version.
                  session.schemaStore(name, version, DocumentManager.extractDocument(
                     GenericDatabaseBuilder.createDocument(holder.getSchema()),
                     "http://schemas.example/dtd/GenericDatabase.dtd"));
               } catch(TransformerException | ParserConfigurationException | ValidationException ex) {
                  // Conversion failures become SchemaException so they fit sendToServer's declared
                  // exceptions; only the message is kept.
                  throw new SchemaException(ex.getMessage());
               }
            }
         }.getResult()) {
            // When the dialog's result is true, the list is reloaded so the stored schema appears.
            refresh();
         }
      }
   }};

   public SchemaManager(Session session) {
      super(session, "SCHEMA_MANAGER", Language.getText("schema.module-title"));
      project = new DefaultSchemaProject(session);
      // The list shows the project's schema model, so project.refresh changes what it lists.
      list = new JList<SchemaHolder>(project.getSchemas());
      list.addListSelectionListener(new ListSelectionListener() {
         public void valueChanged(ListSelectionEvent e) {
            // Deselection passes null, which empties the view and disables the schema actions.
            show(list.getSelectedValue());
         }
      });
      refresh();
   }

   public Container createContentPane() {
      // Toolbar on top; the list takes 20% of the width on the left and the schema view the rest.
      return Swing.borderVertical(2, Swing.toolBar(false, (Object[])actions),
         Utils.createHorizontalSplit(new JScrollPane(list), view, 0.2F), null);
   }

   public void requestFocus() {
      list.requestFocus();
   }

   private void refresh() {
      try {
         // A failed reload is reported, and show(null) still clears the selection and the view
         // either way.
         project.refresh();
      } catch(OmeaException e) {
         Messages.showErrorMessage(e);
      }
      show(null);
   }

   /** Shows the schema of the file once it is loaded; the actions on it work while one is shown. */
   private void show(final SchemaHolder holder) {
      project.setSelected(holder);
      // Checked before anything is shown: a holder still loading gets an empty view rather than a
      // blocking load on the event thread.
      final boolean loading = holder != null && holder.isStateOneOf(SchemaHolder.SchemaState.LOADING);
      try {
         // A holder that is not loading is made ready here on the event thread; any failure
         // empties the view and is reported.
         view.setViewportView(holder == null || loading ? null : holder.ensureIsReadyOrDirty());
      } catch(Exception e) {
         view.setViewportView(null);
         Messages.showErrorMessage(e);
      }
      if(loading) {
         // After the background load, show runs again only if this holder is still selected, so a
         // late load cannot replace the view of a newer selection.
         new SwingWorker<Object, Object>() {
            protected Object doInBackground() throws Exception {
               return holder.ensureIsReadyOrDirty();
            }

            protected void done() {
               if(project.getSelected() == holder) {
                  show(holder);
               }
            }
         }.execute();
      }
      // Starts at 1, skipping refresh; the rest depend on whether the project has a selected
      // schema.
      for(int i = 1; i < actions.length; i++) {
         actions[i].setEnabled(project.getSelectedSchema() != null);
      }
   }

}
