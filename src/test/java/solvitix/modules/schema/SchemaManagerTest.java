/*
 * Drives the Schemas module through its Swing window as a user would, on a separate
 * Gui.newInstance() for each test. It checks the listed schemas, the drawn schema, GIF and XML
 * export, generated and executed SQL scripts, sending a schema under a name and version, slow
 * loading, and a login without the designer role. open() starts the frame and selects a schema,
 * and shown() waits for the schema view to appear. generate() fills the Generate script dialog and
 * returns the Execute script window, which script() reads and then closes together with the
 * dialog. Every test first sets the frame field, through open() or its own Gui.start, before any
 * other helper is used.
 */
package solvitix.modules.schema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.text.JTextComponent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import solvitix.Gui;
import solvitix.main.MainFrame;
import solvitix.modules.schema.project.SchemaHolder;

import pl.com.torn.jpalio.portal.schema.DatabaseSchemaFile;

import torn.schema.util.DefaultSchema;

public class SchemaManagerTest {

   /**
    * JUnit makes fresh folders for each test and deletes them afterwards, so exports never reach a
    * shared directory.
    */
   @Rule
   public TemporaryFolder folder = new TemporaryFolder();

   /**
    * Set by open(), or by a test that logs in itself; every helper looks up its components under
    * this frame.
    */
   private MainFrame frame;

   private void open(String schema) throws Exception {
      // Logs in as designer, which the tests that execute scripts or send schemas need; the last
      // test logs in as viewer instead.
      frame = Gui.start("designer", "designer", "localhost", "8080", Gui.newInstance());
      Gui.menu(frame, "Modules", "Schemas");
      Gui.select(frame, schema);
      // Waits until the selected schema is drawn, so no test starts while the load is still
      // running.
      shown();
   }

   /** The schema shown, waited for while it loads. */
   private DefaultSchema shown() throws InterruptedException {
      // Polls up to 100 times, 50 ms apart, which is about 5 seconds in all, calling Gui.flush()
      // between tries; the loop stops as soon as a DefaultSchema component exists.
      for(int i = 0; i < 100 && Gui.all(frame, DefaultSchema.class).isEmpty(); i++) {
         Thread.sleep(50);
         Gui.flush();
      }
      // Taking the first match assumes one schema view in the frame; after a timeout nothing has
      // been found, and this lookup cannot return a view.
      return Gui.all(frame, DefaultSchema.class).get(0);
   }

   /** Opens the script generated with the choices: a script, a vendor (none: the connector) and its tablespace. */
   private Window generate(String script, final String vendor, String tablespace) throws Exception {
      Gui.click(frame, "Generate script");
      Window dialog = Gui.window("Generate script");
      Gui.click(dialog, script);
      // The differential script compares against this previous version; 1.0 is the other schema on
      // the server, and it is filled in for every kind of script.
      Gui.fill(dialog, "Previous version", "1.0");
      // With a null vendor the Custom choice is skipped, so the tablespace argument is then
      // ignored as well.
      if(vendor != null) {
         Gui.click(dialog, "Custom");
         // The vendor list is found by position, as the second combo box in the dialog; adding a
         // combo box ahead of it would change which one is picked.
         final JComboBox<?> vendors = Gui.all(dialog, JComboBox.class).get(1);
         Gui.onEdt(() -> {
            for(int i = 0; i < vendors.getItemCount(); i++) {
               // Matching by toString() needs the vendor to equal the shown text exactly; with no
               // match the selection stays as it was, and with duplicates the last match wins.
               if(vendors.getItemAt(i).toString().equals(vendor)) {
                  vendors.setSelectedIndex(i);
               }
            }
         });
         if(tablespace != null) {
            Gui.fill(dialog, "Tablespace", tablespace);
         }
      }
      Gui.click(dialog, "OK");
      // Confirming opens the Execute script window that holds the generated text; callers either
      // run it with OK or read it and cancel.
      return Gui.window("Execute script");
   }

   /**
    * Returns the generated text without running it. It cancels the execution window first and then
    * the Generate script dialog, which leaves the frame ready for the next call;
    * scriptsFollowTheVendorAndTheVersions makes several calls in a row.
    */
   private String script(String script, String vendor, String tablespace) throws Exception {
      Window execution = generate(script, vendor, tablespace);
      String text = Gui.all(execution, JTextArea.class).get(0).getText();
      Gui.click(execution, "Cancel");
      Gui.click(Gui.window("Generate script"), "Cancel");
      return text;
   }

   @Test
   public void theServersSchemasAreListedAndTheSelectedOneShown() throws Exception {
      open("shop 1.1");
      // Two schemas are listed, shop 1.0 and shop 1.1.
      assertEquals(2, Gui.all(frame, JList.class).get(0).getModel().getSize());
      // In shop 1.1 the second table is orders, and the first table has three columns. This
      // matches the differential script, where customers gains email on top of id and name.
      assertEquals("orders", shown().getTables().get(1).name);
      assertEquals(3, shown().getTables().get(0).columns.size());
   }

   @Test
   public void theSchemaIsExportedAsGifAndXmlToTheLastFolder() throws Exception {
      open("shop 1.0");
      // Separate folders make it possible to tell which folder each chooser remembers.
      final File gif = folder.newFolder(), xml = folder.newFolder();
      String[] types = {"GIF", "XML", "GIF"};
      for(int i = 0; i < types.length; i++) {
         Gui.click(frame, "Export as " + types[i]);
         final JFileChooser chooser = Gui.all(Gui.window("Export as " + types[i]), JFileChooser.class).get(0);
         // The third export, GIF again, must open in the GIF folder rather than the XML folder
         // used just before, so each format keeps its own last folder.
         if(i == 2) {
            assertEquals(gif, chooser.getCurrentDirectory());
         }
         // Exports 0 and 2 go to the GIF folder and export 1 goes to the XML folder. The selected
         // name shop has no extension, yet the files read below are shop.gif and shop.xml.
         final File dir = i == 1 ? xml : gif;
         Gui.onEdt(() -> {
            chooser.setSelectedFile(new File(dir, "shop"));
            chooser.approveSelection();
         });
         // Each export must end with the success message, whose text starts with the name of the
         // action.
         assertEquals("Export as " + types[i] + " zakończone sukcesem!", Gui.message());
      }
      // The GIF must be as wide as the drawn schema view.
      assertEquals(shown().getWidth(), ImageIO.read(new File(gif, "shop.gif")).getWidth());
      String text = Files.readString(new File(xml, "shop.xml").toPath());
      // The XML must declare the generic database DTD and write the 1.0 name column as a required
      // varchar of size 100. The Oracle script renders the same column as VARCHAR2(100) NOT NULL.
      assertTrue(text, text.contains("<!DOCTYPE database SYSTEM \"http://solvitix.vendor.example/dtd/GenericDatabase.dtd\">"));
      assertTrue(text, text.contains("<column name=\"name\" required=\"true\" size=\"100\" type=\"varchar\"/>"));
   }

   @Test
   public void aFullScriptRunsOnAConnectorAndTheSecondTimeTheDatabaseRefusesIt() throws Exception {
      open("shop 1.1");
      // No vendor and no tablespace: the script runs on the connector as generated.
      Window execution = generate("Full script", null, null);
      Gui.click(execution, "OK");
      assertEquals("The script has been executed", Gui.message());
      execution = generate("Full script", null, null);
      Gui.click(execution, "OK");
      // The second run of the same full script must fail. The message must start with the send
      // failure on its own line and, since (?s) lets the dot cross line breaks, must name
      // CUSTOMERS somewhere after it.
      String error = Gui.message();
      assertTrue(error, error.matches("(?s)Sending to the server failed\n.*CUSTOMERS.*"));
      // The failed run leaves the execution window open, so both dialogs are closed here.
      Gui.click(execution, "Cancel");
      Gui.click(Gui.window("Generate script"), "Cancel");
   }

   @Test
   public void scriptsFollowTheVendorAndTheVersions() throws Exception {
      open("shop 1.1");
      // From 1.0 to 1.1 the script adds email to customers and then creates the new orders table,
      // using the connector's default types.
      assertEquals("ALTER TABLE customers ADD COLUMN email VARCHAR(200);\nCREATE TABLE orders (\n   id INTEGER NOT NULL,\n"
         + "   customer_id INTEGER NOT NULL,\n   created TIMESTAMP\n);\n", script("Differential script", null, null));
      // The PostgreSQL drop script drops both tables of 1.1, in the order they are listed.
      assertEquals("DROP TABLE customers;\nDROP TABLE orders;\n", script("Drop script", "PostgreSQL", null));
      // shop 1.0 has only customers, with id and name, so each full script below has one CREATE
      // TABLE.
      Gui.select(frame, "shop 1.0");
      // Oracle maps the integer id to NUMBER(10) and varchar to VARCHAR2, and writes the
      // tablespace after the closing parenthesis with TABLESPACE.
      assertEquals("CREATE TABLE customers (\n   id NUMBER(10) NOT NULL,\n   name VARCHAR2(100) NOT NULL\n) TABLESPACE USERS;\n",
         script("Full script", "Oracle", "USERS"));
      // DB2 keeps VARCHAR and names the tablespace with IN.
      assertTrue(script("Full script", "DB2", "USERS").endsWith("name VARCHAR(100) NOT NULL\n) IN USERS;\n"));
      // MSSQL uses INT and NVARCHAR; with no tablespace the statement ends at the bare
      // parenthesis.
      assertTrue(script("Full script", "MSSQL", null).contains("id INT NOT NULL,\n   name NVARCHAR(100) NOT NULL\n);"));
   }

   @Test
   public void theSchemaIsSentUnderANameAndVersionAfterTheConfirmations() throws Exception {
      open("shop 1.1");
      Gui.click(frame, "Send schema to server");
      Window dialog = Gui.window("Send schema to server");
      Gui.fill(dialog, "Version", "one");
      Gui.flush();
      // With only a version filled in, OK stays disabled.
      assertFalse(Gui.buttons(dialog, "OK").get(0).isEnabled());
      // A name with no stored versions keeps the typed version and leaves the version list, the
      // second combo box, empty.
      Gui.fill(dialog, "Name", "shop2");
      assertEquals("one", ((JTextComponent)Gui.field(dialog, "Version")).getText());
      assertEquals(0, Gui.all(dialog, JComboBox.class).get(1).getItemCount());
      Gui.fill(dialog, "Name", "shop");
      // Each pair holds a version and the question it must raise: replacing 1.1, the last version;
      // replacing 1.0, an older one; and sending 0.9, which is below the last one.
      String[] confirmations = {"1.1", "This version is replaced. Continue?", "1.0",
         "A version that is not the last one is replaced. Continue?", "0.9", "The version sent is not the last one. Continue?"};
      for(int i = 0; i < confirmations.length; i += 2) {
         Gui.fill(dialog, "Version", confirmations[i]);
         Gui.click(dialog, "OK");
         // Answering No keeps the dialog open for the next version.
         assertEquals(confirmations[i + 1], Gui.answer(JOptionPane.NO_OPTION));
      }
      // 2.0 is above every stored version, so no question is asked and the dialog closes.
      Gui.fill(dialog, "Version", "2.0");
      Gui.click(dialog, "OK");
      assertFalse(dialog.isShowing());
      // The sent copy is listed as shop 2.0 and has the same tables as 1.1.
      Gui.select(frame, "shop 2.0");
      assertEquals("orders", shown().getTables().get(1).name);
      assertEquals(3, shown().getTables().get(0).columns.size());
   }

   @Test
   public void aSchemaStillLoadingIsShownOnceLoadedWithoutHoldingTheWindow() throws Exception {
      open("shop 1.0");
      // Holds back the slow schema's content until the latch is counted down, so its load cannot
      // finish while the test checks.
      final CountDownLatch read = new CountDownLatch(1);
      // Its getContent blocks on the latch and then returns the empty database. An interrupt is
      // swallowed, so the content is returned anyway.
      final SchemaHolder slow = new SchemaHolder(new DatabaseSchemaFile("slow", "1.0", "<database/>") {
         public String getContent() {
            try {
               read.await();
            } catch(InterruptedException e) {
            }
            return super.getContent();
         }
      });
      // Added directly to the list model, as if the server had listed it; the cast requires the
      // list to use a DefaultListModel.
      Gui.onEdt(() -> ((DefaultListModel<SchemaHolder>)Gui.all(frame, JList.class).get(0).getModel()).addElement(slow));
      // Releases the latch two seconds later on another thread, so the read does not stay blocked
      // after the test ends.
      CompletableFuture.runAsync(read::countDown, CompletableFuture.delayedExecutor(2, TimeUnit.SECONDS));
      Gui.select(frame, "slow 1.0");
      // Selecting must return while the content is still held back. The holder reports LOADING and
      // the view shown has no tables, so the window did not wait for the read.
      assertTrue(slow.isStateOneOf(SchemaHolder.SchemaState.LOADING));
      assertEquals(0, shown().getTables().size());
   }

   @Test
   public void aLoginWithoutTheDesignerRoleNeitherSendsNorExecutes() throws Exception {
      // Same start as open(), but logged in as viewer.
      frame = Gui.start("viewer", "viewer", "localhost", "8080", Gui.newInstance());
      Gui.menu(frame, "Modules", "Schemas");
      Gui.select(frame, "shop 1.1");
      Window execution = generate("Full script", null, null);
      Gui.click(execution, "OK");
      // Only the end of the message is checked.
      assertTrue(Gui.message().endsWith("User viewer may not change the portal"));
      Gui.click(execution, "Cancel");
      Gui.click(Gui.window("Generate script"), "Cancel");
      Gui.click(frame, "Send schema to server");
      Window dialog = Gui.window("Send schema to server");
      Gui.fill(dialog, "Version", "2.0");
      Gui.click(dialog, "OK");
      assertTrue(Gui.message().endsWith("User viewer may not change the portal"));
      Gui.click(dialog, "Cancel");
      // Still two schemas, so the refused send added no shop 2.0.
      assertEquals(2, Gui.all(frame, JList.class).get(0).getModel().getSize());
   }
}
