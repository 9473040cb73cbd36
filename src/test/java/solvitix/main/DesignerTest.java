/*
 * Starts the designer and checks logging in, changing the password, viewing the account and
 * navigating to an item. Each test makes its own instance with Gui.newInstance and passes it to
 * every login it does. Gui.start returns null when a login is refused, and the message shown can
 * then be read back with Gui.message.
 */
package solvitix.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;

import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;

import org.junit.Test;

import solvitix.Gui;
import solvitix.project.Session;

import palio.services.designer.PalioMetaData;

import torn.omea.framework.errors.OmeaException;

public class DesignerTest {

   @Test
   public void startLogsInOrReportsTheRefusal() throws Exception {
      String instance = Gui.newInstance();
      // A wrong password yields no frame.
      assertNull(Gui.start("designer", "wrong", "localhost", "8080", instance));
      assertEquals("Invalid login or password", Gui.message());
      MainFrame frame = Gui.start("designer", "designer", "localhost", "8080", instance);
      assertTrue(frame.isShowing());
      // The title joins the login, server, port and instance.
      assertEquals("Solvitix - designer@localhost:8080/" + instance, frame.getTitle());
   }

   @Test
   public void accountPasswordChangesAndAccountIsShown() throws Exception {
      String instance = Gui.newInstance();
      MainFrame frame = Gui.start("designer", "designer", "localhost", "8080", instance);
      Gui.menu(frame, "Account", "Change password");
      Window change = Gui.window("Change password");
      Gui.fill(change, "Previous password", "designer");
      Gui.fill(change, "New password", "secret");
      // The repeat deliberately differs, so the dialog refuses and stays open; the second try with
      // matching fields closes it.
      Gui.fill(change, "Repeat new password", "secrets");
      Gui.click(change, "OK");
      assertEquals("The repeated password differs from the new one", Gui.message());
      Gui.fill(change, "Repeat new password", "secret");
      Gui.click(change, "OK");
      assertFalse(change.isShowing());
      // A separate session must log in with the new password, while the old one must fail with the
      // same message as a wrong login.
      Gui.session("designer", "secret", instance);
      try {
         Gui.session("designer", "designer", instance);
         // Reached only if the old password was still accepted.
         throw new AssertionError("the old password still works");
      } catch(OmeaException e) {
         assertEquals("Invalid login or password", e.getMessage());
      }

      Gui.menu(frame, "Account", "Your account");
      Window account = Gui.window("Your account");
      assertEquals("designer", ((JTextComponent)Gui.field(account, "Login")).getText());
      assertEquals("Daria Designer", ((JTextComponent)Gui.field(account, "Name")).getText());
      // The account's Name is shown read-only.
      assertFalse(((JTextComponent)Gui.field(account, "Name")).isEditable());
      Gui.click(account, "Close");
   }

   @Test
   public void navigationShowsTheItemInTheModuleOfItsPool() throws Exception {
      final Session session = Gui.session("designer", "designer", Gui.newInstance());
      final MainFrame[] frame = new MainFrame[1];
      // Creating the frame and navigating run on the event thread; the one-element array lets the
      // anonymous Runnable hand the frame back to the test.
      Gui.onEdt(new Runnable() {
         public void run() {
            frame[0] = new MainFrame(session);
            frame[0].setVisible(true);
            // Showing the roles item with key 2 must open the Roles tab and select its row, whose
            // second column is checked below.
            Navigation.showItem(session, PalioMetaData.getInstance().getPool("roles").getObjectId(2L));
         }
      });
      // Waits for the events queued by the navigation before the tabs are read.
      Gui.flush();
      JTabbedPane tabs = (JTabbedPane)frame[0].getContentPane();
      assertEquals("Roles", tabs.getTitleAt(tabs.getSelectedIndex()));
      JTable roles = Gui.all(frame[0], JTable.class).get(0);
      assertEquals("guest", roles.getValueAt(roles.getSelectedRow(), 1));
   }
}
