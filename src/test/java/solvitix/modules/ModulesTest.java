/*
 * Works the Modules screens (privileges, roles, global parameters) through the main frame, as a
 * designer and as a viewer. Each test starts a fresh instance whose data has two rows in each
 * checked table, so counts of 3 after a create and 2 after a delete are relative to that. Dialogs
 * are found by title with Gui.window and answered with button clicks. The first JTable in the
 * frame is taken as the module's list.
 */
package solvitix.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.text.JTextComponent;

import org.junit.Test;

import solvitix.Gui;
import solvitix.main.MainFrame;

public class ModulesTest {

   /**
    * Set by start and used by the helpers, so each test calls start first.
    */
   private MainFrame frame;

   private void start(String login) throws Exception {
      // Each test account uses its login as its password.
      frame = Gui.start(login, login, "localhost", "8080", Gui.newInstance());
   }

   private JTable table() {
      // Relies on the module's list being the first table in the frame.
      return Gui.all(frame, JTable.class).get(0);
   }

   private String text(Component root, String label) {
      // Finds the field by its label and reads its text; the cast fails if the field is not a text
      // component.
      return ((JTextComponent)Gui.field(root, label)).getText();
   }

   @Test
   public void privilegesAreManagedWithTheirPagesAndRoles() throws Exception {
      start("designer");
      Gui.menu(frame, "Modules", "Privileges");
      assertEquals(2, table().getRowCount());

      Gui.click(frame, "New privilege");
      Window form = Gui.window("New privilege");
      // The "..." button opens the type chooser; a type is picked from its tree before the form's
      // Type box is filled.
      Gui.click(form, "...");
      Window types = Gui.window("Select a type");
      Gui.select(types, "Layout");
      Gui.click(types, "OK");
      Gui.fill(form, "Name", "Layout editing");
      Gui.fill(form, "Code", "portal.layout.edit");
      Gui.click(form, "OK");
      assertEquals(3, table().getRowCount());
      // The new privilege gets ID 3 after the two existing ones, and its Layout type shows as
      // types:2.
      assertEquals("3", text(frame, "ID"));
      assertEquals("types:2", String.valueOf(((JComboBox<?>)Gui.field(frame, "Type")).getSelectedItem()));

      Gui.fill(frame, "Description", "Edits the layout");
      Gui.click(frame, "Save");
      // Moving to another privilege and back proves Save stored the description rather than
      // leaving it only in the field.
      Gui.select(frame, "portal.read");
      Gui.select(frame, "portal.layout.edit");
      assertEquals("Edits the layout", text(frame, "Description"));

      // The first Add button adds pages and the second adds roles, so the order of the buttons in
      // the frame decides which is which.
      Gui.click(Gui.buttons(frame, "Add").get(0));
      Window pages = Gui.window("Select a page");
      Gui.select(pages, "Portal");
      Gui.select(pages, "portal.home");
      Gui.click(pages, "OK");
      Gui.click(Gui.buttons(frame, "Add").get(1));
      Window roles = Gui.window("Select a role");
      // The role chooser opens with nothing selected.
      assertTrue(Gui.all(roles, JList.class).get(0).isSelectionEmpty());
      Gui.click(roles, "Add");
      Window role = Gui.window("New role");
      Gui.fill(role, "Name", "editor");
      Gui.click(role, "OK");
      Gui.click(roles, "Edit");
      role = Gui.window("Edit role");
      assertEquals("editor", text(role, "Name"));
      Gui.fill(role, "Name", "page.editor");
      Gui.click(role, "OK");
      // Opening Edit again and cancelling must leave the renamed role unchanged.
      Gui.click(roles, "Edit");
      Gui.click(Gui.window("Edit role"), "Cancel");
      Gui.click(roles, "OK");
      // The first list holds the privilege's pages and the second its roles.
      JList<?> pagesOfPriv = Gui.all(frame, JList.class).get(0);
      JList<?> rolesOfPriv = Gui.all(frame, JList.class).get(1);
      assertEquals(1, pagesOfPriv.getModel().getSize());
      assertEquals(1, rolesOfPriv.getModel().getSize());
      Gui.select(rolesOfPriv, "page.editor");
      Gui.select(pagesOfPriv, "portal.home");
      Gui.click(Gui.buttons(frame, "Remove").get(0));
      assertEquals(0, pagesOfPriv.getModel().getSize());

      Gui.click(frame, "Delete privilege");
      // Gui.answer(0) takes the first option of the confirmation and gives back its question.
      assertEquals("Delete privilege?", Gui.answer(0));
      assertEquals(2, table().getRowCount());
   }

   @Test
   public void aLoginWithoutTheDesignerRoleOnlyLooks() throws Exception {
      start("viewer");
      Gui.menu(frame, "Modules", "Privileges");
      assertEquals(2, table().getRowCount());
      // Buttons that change data are absent for the viewer, not just disabled.
      assertTrue(Gui.buttons(frame, "New privilege").isEmpty());
      assertTrue(Gui.buttons(frame, "Add").isEmpty());
      // Fields stay visible but read-only.
      assertFalse(((JTextComponent)Gui.field(frame, "Name")).isEditable());
      Gui.menu(frame, "Modules", "Roles");
      assertFalse(((JTextComponent)Gui.field(frame, "Display name")).isEditable());
      Gui.menu(frame, "Modules", "Global parameters");
      assertTrue(Gui.buttons(frame, "New global parameter").isEmpty());
   }

   @Test
   public void rolesAreManagedWithTheirPrivileges() throws Exception {
      start("designer");
      Gui.menu(frame, "Modules", "Roles");
      Gui.click(frame, "New role");
      Window form = Gui.window("New role");
      Gui.fill(form, "Name", "editor");
      Gui.fill(form, "Display name", "Editor");
      Gui.click(form, "OK");
      assertEquals(3, table().getRowCount());
      // Edits the new role, which is selected after its creation, and saves it.
      Gui.fill(frame, "Display name", "Content editor");
      Gui.click(frame, "Save");
      assertEquals("Content editor", text(frame, "Display name"));

      // This screen has a single Add button, so clicking by label finds it.
      Gui.click(frame, "Add");
      Window privs = Gui.window("Select a privilege");
      Gui.select(privs, "Portal");
      Gui.select(privs, "portal.read");
      Gui.click(privs, "OK");
      // The chosen privilege appears in the role's first list.
      assertEquals(1, Gui.all(frame, JList.class).get(0).getModel().getSize());

      Gui.click(frame, "Delete role");
      Gui.answer(0);
      assertEquals(2, table().getRowCount());
   }

   @Test
   public void globalParametersAreCreatedEditedDeletedAndRefreshed() throws Exception {
      start("designer");
      Gui.menu(frame, "Modules", "Global parameters");
      // No row is selected when the screen opens.
      assertEquals(-1, table().getSelectedRow());
      Gui.click(frame, "New global parameter");
      Window form = Gui.window("New global parameter");
      Gui.fill(form, "Name", "site.language");
      Gui.fill(form, "Value", "en");
      Gui.click(form, "OK");
      assertEquals(3, table().getRowCount());
      Gui.select(frame, "site.language");
      Gui.click(frame, "Edit global parameter");
      form = Gui.window("Edit global parameter");
      assertEquals("en", text(form, "Value"));
      Gui.fill(form, "Value", "pl");
      Gui.click(form, "OK");
      // The parameter is found by its new value, which proves the edit reached the table.
      Gui.select(frame, "pl");
      Gui.click(frame, "Delete global parameter");
      Gui.answer(0);
      // The count is read after Refresh, so it reflects the reloaded list.
      Gui.click(frame, "Refresh");
      assertEquals(2, table().getRowCount());
   }

   @Test
   public void selectionFramesChooseOrLeaveTheChoiceUnset() throws Exception {
      start("designer");
      Gui.menu(frame, "Modules", "Privileges");
      Gui.click(frame, "New privilege");
      Window form = Gui.window("New privilege");
      Gui.click(form, "...");
      Window types = Gui.window("Select a type");
      // OK with no selection is refused with a message, and the chooser stays open.
      Gui.click(types, "OK");
      assertEquals("Select an item first", Gui.message());
      Gui.click(types, "Cancel");
      // Cancel leaves Type empty.
      assertNull(((JComboBox<?>)Gui.field(form, "Type")).getSelectedItem());
      Gui.click(form, "...");
      types = Gui.window("Select a type");
      JTree tree = Gui.all(types, JTree.class).get(0);
      Gui.select(types, "Utilities");
      // The selected row's bounds place the synthetic click inside it. A click count of 2 makes it
      // a double click, which picks the type and closes the chooser.
      Rectangle row = tree.getRowBounds(tree.getSelectionRows()[0]);
      Gui.onEdt(() -> tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, 0, 0, row.x + 2, row.y + 2,
         2, false)));
      Gui.flush();
      assertFalse(types.isShowing());
      // Utilities is stored as types:3.
      assertEquals("types:3", String.valueOf(((JComboBox<?>)Gui.field(form, "Type")).getSelectedItem()));
      Gui.click(form, "Cancel");
   }

   @Test
   public void elementHistoryIsShownFromTheTablePopup() throws Exception {
      start("designer");
      Gui.menu(frame, "Modules", "Privileges");
      // Renames the first privilege, then renames portal.read, so each gets one history entry.
      Gui.fill(frame, "Name", "Admin");
      Gui.click(frame, "Save");
      Gui.select(frame, "portal.read");
      Gui.fill(frame, "Name", "Read");
      Gui.click(frame, "Save");
      final JTable table = table();
      final Rectangle cell = table.getCellRect(0, 1, true);
      // A right-button press on row 0 with the popup-trigger flag set opens the table's popup
      // menu.
      Gui.onEdt(() -> table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON3_DOWN_MASK,
         cell.x + 2, cell.y + 2, 1, true, MouseEvent.BUTTON3)));
      Gui.flush();
      Gui.click(frame, "Show object history");
      // The history opens as a second table in the frame.
      JTable history = Gui.all(frame, JTable.class).get(1);
      assertEquals(1, history.getRowCount());
      assertEquals("designer", history.getValueAt(0, 1));
      assertEquals("privs:1", history.getValueAt(0, 2));
      // The object history lists only the first privilege's change, with login, object id and what
      // changed.
      assertEquals("changed [name]", history.getValueAt(0, 3));
      Gui.menu(frame, "Modules", "Project history");
      // Project history reuses the same table and lists both renames.
      assertEquals(2, history.getRowCount());
   }
}
