/*
 * Works the Objects module of the main frame: folders and their items, the editor with language
 * colouring and undo, and saving text and properties together. It also covers changes seen by a
 * second session, compiling and executing, favourites, and a viewer's read-only view. serverObject
 * and serverText log a separate session into the same instance, so tests can tell saved data from
 * edits made only in the frame. start must run before any helper, as it sets frame and instance.
 */
package solvitix.modules.object;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import org.junit.Test;

import solvitix.Gui;
import solvitix.main.MainFrame;
import solvitix.project.Session;

import palio.services.designer.PalioMetaData;

import torn.omea.framework.core.OmeaObject;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.gui.models.ObjectChangesModel;

public class ObjectsManagerTest {

   private MainFrame frame;
   /**
    * Kept so that helper sessions log into the instance the frame uses.
    */
   private String instance;

   private void start(String login) throws Exception {
      frame = Gui.start(login, login, "localhost", "8080", instance = Gui.newInstance());
      Gui.menu(frame, "Modules", "Objects");
      Gui.select(frame, "Portal");
   }

   private JTextPane editor() {
      // The first text pane in the frame is the object editor.
      return Gui.all(frame, JTextPane.class).get(0);
   }

   private String text(String label) {
      return ((JTextComponent)Gui.field(frame, label)).getText();
   }

   /** The tab of the features under the editor. */
   private Component tab(String title) {
      // The second tabbed pane holds the feature tabs. An unknown title gives index -1, which
      // getComponentAt rejects.
      JTabbedPane tabs = Gui.all(frame, JTabbedPane.class).get(1);
      return tabs.getComponentAt(tabs.indexOfTab(title));
   }

   private static void doubleClick(JList<?> list) {
      // Click count 2 at (2,2) double-clicks the first row; flush then lets its effects finish.
      Gui.onEdt(() -> list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, 0, 0, 2, 2, 2, false)));
      Gui.flush();
   }

   private void type(String text) throws Exception {
      // Focus is requested on the event thread and then polled up to 100 times at 50 ms, about
      // five seconds, since key presses go to the focus owner.
      Gui.onEdt(() -> editor().requestFocusInWindow());
      for(int i = 0; i < 100 && !editor().isFocusOwner(); i++) {
         Thread.sleep(50);
      }
      for(char c: text.toCharArray()) {
         // Each character is pressed by its upper-case key code; the letters still arrive lower
         // case, as "xypackage" shows.
         Gui.press(Character.toUpperCase(c));
      }
   }

   private OmeaObject serverObject(long key) throws Exception {
      // A new viewer session reads what the server holds, not the frame's unsaved edits.
      Session other = Gui.session("viewer", "viewer", instance);
      return other.palio().context().get(PalioMetaData.objects().getObjectId(key));
   }

   private String serverText(long key) throws Exception {
      Session other = Gui.session("viewer", "viewer", instance);
      // The object's text is the content attribute of the object its tag reference points to.
      return (String)other.palio().context().get(serverObject(key).getReference("tag")).getAttribute("content");
   }

   @Test
   public void foldersShowTheirItemsWhichAreCreatedEditedAndFollowed() throws Exception {
      start("designer");
      Gui.select(frame, "Layout");
      JList<?> items = Gui.all(frame, JList.class).get(0);
      // Layout starts with four items, and the new one makes five.
      assertEquals(4, items.getModel().getSize());
      Gui.click(frame, "New object");
      Window form = Gui.window("New object");
      // Code is prefilled with the folder's code prefix.
      assertEquals("portal.layout.", ((JTextComponent)Gui.field(form, "Code")).getText());
      Gui.fill(form, "Name", "Banner");
      Gui.fill(form, "Code", "portal.layout.banner");
      Gui.click(form, "OK");
      assertEquals(5, items.getModel().getSize());
      Gui.select(frame, "portal.layout.banner");
      assertEquals("6.1.3 (this server)", ((JComboBox<?>)Gui.field(frame, "Compatible with")).getSelectedItem()
         .toString());
      Gui.click(frame, "Edit object");
      form = Gui.window("Edit object");
      Gui.fill(form, "Name", "Top banner");
      Gui.click(form, "OK");
      assertEquals("Top banner", text("Name"));

      Gui.select(frame, "Portal");
      Gui.select(frame, "portal.read");
      // Name is disabled for portal.read, while portal.admin shows its name.
      assertFalse(Gui.field(frame, "Name").isEnabled());
      Gui.select(frame, "portal.admin");
      assertEquals("Administration", text("Name"));
      Gui.click(frame, "Go to body");
      assertTrue(editor().getText().startsWith("$html.write"));
      JList<?> usages = Gui.all(tab("Related elements"), JList.class).get(0);
      // Related elements lists two usages; double-clicking portal.home follows it to that page,
      // which enables Edit page.
      assertEquals(2, usages.getModel().getSize());
      Gui.select(usages, "portal.home");
      doubleClick(usages);
      assertTrue(Gui.buttons(frame, "Edit page").get(0).isEnabled());
      Gui.click(frame, "Set as default page");
      assertEquals("The page is now the default page", Gui.message());
   }

   @Test
   public void objectTextIsColouredByItsLanguageAndUndone() throws Exception {
      start("designer");
      Gui.select(frame, "portal.utils.TextHelper");
      StyledDocument document = (StyledDocument)editor().getDocument();
      // A colour other than black at offset 0 shows the language styling was applied.
      assertNotEquals(Color.black, StyleConstants.getForeground(document.getCharacterElement(0).getAttributes()));
      type("xy");
      assertTrue(editor().getText().startsWith("xypackage"));
      assertEquals("1:3", Gui.all(frame, torn.editor.features.CaretPositionPane.class).get(0).getText());
      Gui.click(frame, "Undo");
      // Undo removes only the last typed character.
      assertTrue(editor().getText().startsWith("xpackage"));
      Gui.select(frame, "portal.admin");
      assertEquals("", editor().getText());
      // Selecting another object gives the editor a new document.
      assertFalse(editor().getDocument() == document);
   }

   @Test
   public void textAndPropertiesAreSavedTogetherOrKeptWhenRefusedAndReverted() throws Exception {
      start("designer");
      Gui.select(frame, "portal.layout.footer");
      Document footer = editor().getDocument();
      type("x");
      Gui.fill(frame, "Name", "Foot");
      // Moving to another object keeps the footer's unsaved text and name, and only the footer is
      // listed as modified.
      Gui.select(frame, "portal.layout.menu");
      Gui.click(frame, "Modified objects");
      JList<?> modified = Gui.all(Gui.all(frame, JPopupMenu.class).get(0), JList.class).get(0);
      assertEquals(1, modified.getModel().getSize());
      modified.setSelectedIndex(0);
      // Pressing the listed entry returns to the footer with the same document and its edits
      // intact.
      Gui.onEdt(() -> modified.dispatchEvent(new MouseEvent(modified, MouseEvent.MOUSE_PRESSED, 0, 0, 2, 2, 1,
         false)));
      assertSame(footer, editor().getDocument());
      assertEquals("Foot", text("Name"));
      Gui.click(frame, "Save");
      // One Save writes both the text and the name.
      assertEquals("x</body></html>", serverText(3));
      assertEquals("Foot", serverObject(3).getAttribute("name"));
      assertFalse(Gui.buttons(frame, "Modified objects").get(0).isEnabled());

      type("y");
      // An empty Code makes Save refused. The message names the rule, and neither the editor text
      // nor the server text changes.
      Gui.fill(frame, "Code", "");
      Gui.click(frame, "Save");
      assertTrue(Gui.message().contains("the code is required"));
      assertEquals("yx</body></html>", editor().getText());
      assertEquals("x</body></html>", serverText(3));
      // Revert restores the saved text and code, after which Undo has nothing to take back.
      Gui.click(frame, "Revert");
      assertEquals("x</body></html>", editor().getText());
      assertEquals("portal.layout.footer", text("Code"));
      Gui.click(frame, "Undo");
      assertEquals("x</body></html>", editor().getText());
   }

   @Test
   public void anotherDesignerSeesWhoChangesAnObjectAndItsSavedText() throws Exception {
      start("designer");
      Session second = Gui.session("second", "second", instance);
      OmeaObjectId footer = PalioMetaData.objects().getObjectId(3L);
      List<Object> repainted = new ArrayList<Object>();
      ((ObjectChangesModel)second.palio().objects.cachedContentForList()).addObjectChangesListener(repainted::add);
      Gui.select(frame, "portal.layout.footer");
      type("x");
      Gui.flush();
      // The second session's list shows the footer in one colour while it is edited and in another
      // once it is saved; both colours are compared literally.
      assertEquals(new Color(0xC00000), second.palio().objects.cachedContentForList().getContent(footer, "color"));
      Gui.click(frame, "Save");
      Gui.flush();
      assertEquals(new Color(0x008000), second.palio().objects.cachedContentForList().getContent(footer, "color"));
      type("y");
      Gui.click(frame, "Revert");
      Gui.flush();
      // The footer is reported four times over the typing, saving, typing again and reverting.
      assertEquals(Arrays.asList(footer, footer, footer, footer), repainted);

      // The second session edits the tag's content and commits it. The first frame's editor then
      // shows the new text, since the footer has no unsaved changes after the revert.
      OmeaObject tag = second.palio().sharedLocalContext().getEditable(serverObject(3).getReference("tag"));
      tag.setAttribute("content", "<!-- end -->");
      second.palio().sharedLocalContext().commitChanges();
      assertEquals("<!-- end -->", editor().getText());
   }

   @Test
   public void theSelectedObjectIsCompiledAndExecuted() throws Exception {
      start("designer");
      Gui.select(frame, "portal.layout.header");
      Gui.click(frame, "Execute");
      JTextArea output = Gui.all(tab("Execution"), JTextArea.class).get(0);
      assertEquals("<html><head>body { font-family: sans-serif; }</head><body>", output.getText());
      type("[");
      Gui.click(frame, "Compile");
      assertEquals("line 1: [ not closed", Gui.all(tab("Compilation"), JList.class).get(0).getModel().getElementAt(0));
   }

   @Test
   public void favouritesOpenTheObjectsAdded() throws Exception {
      start("designer");
      Gui.select(frame, "portal.layout.style");
      AbstractButton add = null;
      // The add button is found by its tooltip; if several match, the last one wins.
      for(AbstractButton button: Gui.all(frame, AbstractButton.class)) {
         if("Add to favourites".equals(button.getToolTipText())) {
            add = button;
         }
      }
      Gui.click(add);
      // The button is disabled once the object is a favourite.
      assertFalse(add.isEnabled());
      Gui.select(frame, "portal.layout.menu");
      Gui.click(frame, "Favourite objects");
      JList<?> favourites = Gui.all(frame, AvailableObjectList.class).get(0);
      favourites.setSelectedIndex(0);
      // Pressing the first favourite opens portal.layout.style in the editor, whose text the last
      // check matches.
      Gui.onEdt(() -> favourites.dispatchEvent(new MouseEvent(favourites, MouseEvent.MOUSE_PRESSED, 0, 0, 2, 2, 1,
         false)));
      Gui.flush();
      assertEquals("body { font-family: sans-serif; }", editor().getText());
   }

   @Test
   public void aLoginWithoutTheDesignerRoleOnlyLooks() throws Exception {
      start("viewer");
      // The viewer has no New object or Save buttons, and both the editor and Name are read-only.
      assertTrue(Gui.buttons(frame, "New object").isEmpty());
      assertTrue(Gui.buttons(frame, "Save").isEmpty());
      Gui.select(frame, "portal.layout.style");
      assertFalse(editor().isEditable());
      assertFalse(((JTextComponent)Gui.field(frame, "Name")).isEditable());
   }
}
