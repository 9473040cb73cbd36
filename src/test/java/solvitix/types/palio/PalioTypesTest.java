/*
 * Checks the Palio environment of a designer session: the content columns and icons it gives to
 * lists, its indexes from code to id, and the create and edit actions for objects, pages and
 * privileges. start() opens a new session on its own instance before each test. The helpers build
 * ids from pool names and keys, read objects through the environment's context, and read frame
 * fields by their label. Each action runs as its button would and is finished in the frame it
 * opens. The test then reads the stored object back, so every check depends on the action having
 * committed.
 */
package solvitix.types.palio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.Before;
import org.junit.Test;

import solvitix.Gui;
import solvitix.gui.GenericComponents;
import solvitix.project.Session;

import palio.services.designer.PalioMetaData;

import torn.omea.framework.core.OmeaObject;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.models.OmeaContentModel;
import torn.omea.gui.models.sets.ObjectSetModel;
import torn.omea.gui.selectors.Selector;
import torn.util.ResourceManager;

/**
 * Raw types are needed because the Omea models and selectors are passed and cast here without type
 * arguments.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class PalioTypesTest {

   // The test's designer session; the two-session test opens its second session on the same
   // instance, taken from getSource().getInstance().
   private Session session;
   // The session's Palio environment; every action and content model is taken from it.
   private PalioEnvironment env;

   @Before
   public void start() throws Exception {
      session = Gui.session("designer", "designer", Gui.newInstance());
      env = session.palio();
   }

   // Turns a pool name and a numeric key into the id the metadata uses. For example, id("objects",
   // 3) is the footer, which has the code portal.layout.footer.
   private static OmeaObjectId id(String pool, long key) {
      return PalioMetaData.getInstance().getPool(pool).getObjectId(key);
   }

   // Reads through env.context(), while the tests commit through frames or sharedLocalContext and
   // then read the result back here.
   private OmeaObject get(OmeaObjectId id) throws Exception {
      return env.context().get(id);
   }

   /** Performs the action as its button would. */
   private static void act(final Action action) {
      // Queued with invokeLater, so the action runs on the event dispatch thread as a button click
      // would; the new JTable only serves as the event's source.
      SwingUtilities.invokeLater(new Runnable() {
         public void run() {
            action.actionPerformed(new ActionEvent(new JTable(), 0, null));
         }
      });
      Gui.flush();
   }

   /** Performs the action and gives the frame it opens. */
   private static Window open(Action action, String title) throws Exception {
      act(action);
      // The frame is found by its title once the action has been queued and flushed.
      return Gui.window(title);
   }

   private static String text(Window frame, String label) {
      // Assumes the labelled field is a text component; a combo box or check box would fail this
      // cast.
      return ((JTextComponent)Gui.field(frame, label)).getText();
   }

   @Test
   public void environmentGivesContentColumnsAndCodeIndexes() throws Exception {
      // Default content models are built per pool. Page 1 gives title, info and hint slots, while
      // roles have no info slot at all.
      OmeaContentModel pages = env.createDefaultContent((ObjectSetModel)env.pages.all());
      assertEquals("portal.home", pages.getContent(id("pages", 1), "title"));
      assertEquals("Home", pages.getContent(id("pages", 1), "info"));
      assertEquals("The portal's first page", pages.getContent(id("pages", 1), "hint"));
      OmeaContentModel mime = env.createDefaultContent((ObjectSetModel)env.mimeTypes.all());
      assertEquals("text/css", mime.getContent(id("mime types", 2), "info"));
      OmeaContentModel roles = env.createDefaultContent((ObjectSetModel)env.roles.all());
      assertEquals("guest", roles.getContent(id("roles", 2), "title"));
      assertFalse(roles.containsSlot("info"));

      // putTableColumns adds the pool's table columns, chosen by pool name, to a plain content
      // model.
      OmeaContentModel objects = new OmeaContentModel((ObjectSetModel)env.objects.all(), env.context());
      env.putTableColumns(objects, "objects");
      // In the flag column, object 2 shows icon_page, object 7 shows icon_task and object 4 shows
      // nothing. Object 4 is marked instead by the Groovy icon in the icon column.
      assertEquals(PalioEnvironment.icon_page.getResult(null), objects.getContent(id("objects", 2), "flag"));
      assertEquals(PalioEnvironment.icon_task.getResult(null), objects.getContent(id("objects", 7), "flag"));
      assertNull(objects.getContent(id("objects", 4), "flag"));
      assertEquals(ResourceManager.getIcon("cool/object-groovy.png"), objects.getContent(id("objects", 4), "icon"));
      assertEquals("portal.layout.menu", objects.getContent(id("objects", 5), "code"));
      OmeaContentModel pageColumns = new OmeaContentModel((ObjectSetModel)env.pages.all(), env.context());
      env.putTableColumns(pageColumns, "pages");
      // Page 2 gets the key icon and page 1 gets none.
      assertEquals(PalioEnvironment.icon_key.getResult(null), pageColumns.getContent(id("pages", 2), "icon"));
      assertNull(pageColumns.getContent(id("pages", 1), "icon"));

      // The indexes are kept per pool: the footer's code finds object 3 but no page.
      assertEquals(id("objects", 3), env.codeToObject().get("portal.layout.footer"));
      assertEquals(id("pages", 2), env.codeToPage().get("portal.admin"));
      assertNull(env.codeToPage().get("portal.layout.footer"));
   }

   @Test
   public void objectsOfEachLanguageAreCreatedAndEdited() throws Exception {
      // The actions are inner classes created on env.objects; every test here passes null to their
      // constructors.
      Objects.CreateObjectAction plain = env.objects.new CreateObjectAction(null);
      plain.setParent(id("types", 2));
      Window frame = open(plain, "New object");
      // The parent type 2 prefills its code prefix, portal.layout.
      assertEquals("portal.layout.", text(frame, "Code"));
      Gui.fill(frame, "Name", "Banner");
      Gui.fill(frame, "Code", "portal.layout.banner");
      Gui.click(frame, "OK");
      OmeaObject banner = get(env.codeToObject().get("portal.layout.banner"));
      assertEquals(id("types", 2), banner.getReference("type"));
      // A plain object gets the jPalio classic object type and has compression on.
      assertEquals(ObjectTypes.jPalioClassicId, banner.getReference("object-type"));
      assertEquals(Boolean.TRUE, banner.getAttribute("compression"));

      // Under type 3 the Code field starts with portal.utils., so appending Helper gives
      // portal.utils.Helper, which is also the class name in the generated source.
      Objects.CreateGroovyClassAction groovy = env.objects.new CreateGroovyClassAction(null);
      groovy.setParent(id("types", 3));
      frame = open(groovy, "New object");
      Gui.fill(frame, "Name", "Helper");
      Gui.fill(frame, "Code", text(frame, "Code") + "Helper");
      Gui.click(frame, "OK");
      OmeaObject helper = get(env.codeToObject().get("portal.utils.Helper"));
      assertEquals(id("object-types", 101), helper.getReference("object-type"));
      // The object's tag holds the generated source: a package taken from the code's prefix, two
      // imports and an empty class.
      assertEquals("package portal.utils;\n\nimport palio.*;\nimport palio.modules.*;\n\npublic class Helper {\n\n}",
         get((OmeaObjectId)helper.getReference("tag")).getAttribute("content"));

      // The JavaScript and CSS objects are given the classic type in the Object type field, yet
      // they are stored with types 201 and 401, so each action's own type wins. Each tag's content
      // is a single line break.
      Action[] actions = {env.objects.new CreateJavaScriptObiectAction(null), env.objects.new CreateCssObiectAction(null)};
      for(int i = 0; i < actions.length; i++) {
         frame = open(actions[i], "New object");
         Gui.fill(frame, "Object type", ObjectTypes.jPalioClassicId);
         Gui.fill(frame, "Name", "Script " + i);
         Gui.fill(frame, "Code", "portal.script" + i);
         Gui.click(frame, "OK");
         OmeaObject created = get(env.codeToObject().get("portal.script" + i));
         assertEquals(id("object-types", i == 0 ? 201 : 401), created.getReference("object-type"));
         assertEquals("\n", get((OmeaObjectId)created.getReference("tag")).getAttribute("content"));
      }

      // Editing loads the existing name into the frame and stores the changed name on OK.
      Objects.EditObjectAction edit = env.objects.new EditObjectAction(null);
      edit.setItem(id("objects", 1));
      frame = open(edit, "Edit object");
      assertEquals("Page header", text(frame, "Name"));
      Gui.fill(frame, "Name", "Header");
      Gui.click(frame, "OK");
      assertEquals("Header", get(id("objects", 1)).getAttribute("name"));
   }

   /** The element of the compatibility choice shown with that text. */
   private static Object element(JComboBox combo, String text) {
      for(int i = 0; i < combo.getItemCount(); i++) {
         if(combo.getItemAt(i).toString().equals(text)) {
            return combo.getItemAt(i);
         }
      }
      throw new AssertionError(text);
   }

   @Test
   public void compatibilityChoiceKeepsTheHiddenVersionInStep() throws Exception {
      // The compatible version is stored as a number. As the assertions show, 6012 is shown as
      // 6.0.12, choosing 6.1.3 stores 6103, and choosing all versions stores 1000.
      OmeaObject footer = env.sharedLocalContext().getEditable(id("objects", 3));
      footer.setAttribute("compatible", 6012L);
      // Committed before the frame opens, so the edit frame reads the stored value.
      env.sharedLocalContext().commitChanges();
      Objects.EditObjectAction edit = env.objects.new EditObjectAction(null);
      edit.setItem(id("objects", 3));
      Window frame = open(edit, "Edit object");
      JComboBox choice = (JComboBox)Gui.field(frame, "Compatible with");
      assertEquals("6.0.12 (known version)", choice.getSelectedItem().toString());
      // Gui.fill receives the combo box's element object, not its text.
      Gui.fill(frame, "Compatible with", element(choice, "6.1.3 (this server)"));
      Gui.click(frame, "OK");
      assertEquals(6103L, get(id("objects", 3)).getAttribute("compatible"));

      // Reopening with the same action checks that the stored 6103 is shown again as this server's
      // version.
      frame = open(edit, "Edit object");
      choice = (JComboBox)Gui.field(frame, "Compatible with");
      assertEquals("6.1.3 (this server)", choice.getSelectedItem().toString());
      Gui.fill(frame, "Compatible with", element(choice, "all versions"));
      Gui.click(frame, "OK");
      assertEquals(1000L, get(id("objects", 3)).getAttribute("compatible"));
   }

   @Test
   public void editionStatesTheServerPushesColourObjects() throws Exception {
      // A second session on the same instance as the first, under another login.
      Session second = Gui.session("second", "second", session.getSource().getInstance());
      OmeaObject footer = second.palio().sharedLocalContext().getEditable(id("objects", 3));
      footer.setAttribute("name", "Foot");
      second.palio().sharedLocalContext().commitChanges();
      // The second session commits a change to the footer; the first session's cached list content
      // must then reflect it.
      Gui.flush();
      // In the first session, object 3 names who saved it last and turns green (0x008000) in plain
      // style, while the untouched object 2 stays black. In the second session, the one that
      // saved, the footer stays black.
      assertTrue(((String)env.objects.cachedContentForList().getContent(id("objects", 3), "hint"))
         .contains("Last saved by: second"));
      assertEquals(new Color(0x008000), env.objects.cachedContentForList().getContent(id("objects", 3), "color"));
      assertEquals(Color.black, env.objects.cachedContentForList().getContent(id("objects", 2), "color"));
      assertEquals(Font.PLAIN, env.objects.cachedContentForList().getContent(id("objects", 3), "style"));
      assertEquals(Color.black, second.palio().objects.cachedContentForList().getContent(id("objects", 3), "color"));
   }

   @Test
   public void pagesAreCreatedEditedFollowedAndMadeDefault() throws Exception {
      Pages.CreatePageAction create = env.pages.new CreatePageAction(null);
      create.setParent(id("types", 1));
      Window frame = open(create, "New page");
      // Page type 1 prefills the code portal.
      assertEquals("portal.", text(frame, "Code"));
      Gui.fill(frame, "Name", "News");
      Gui.fill(frame, "Code", "portal.news");
      // Reference fields are filled with ids and flags with booleans.
      Gui.fill(frame, "Body", id("objects", 2));
      Gui.fill(frame, "Protected", true);
      Gui.click(frame, "OK");
      OmeaObject news = get(env.codeToPage().get("portal.news"));
      assertEquals(id("objects", 2), news.getReference("body"));
      assertEquals(Boolean.TRUE, news.getAttribute("protected"));
      assertEquals(id("types", 1), news.getReference("type"));

      // Creates the page together with its body object, and that object takes the page's code.
      Pages.CreatePageWithObjectAction withObject = env.pages.new CreatePageWithObjectAction(null);
      withObject.setParent(id("types", 1));
      frame = open(withObject, "New page with its body object");
      Gui.fill(frame, "Name", "Contact");
      Gui.fill(frame, "Code", "portal.contact");
      Gui.click(frame, "OK");
      OmeaObject contact = get(env.codeToPage().get("portal.contact"));
      assertEquals(env.codeToObject().get("portal.contact"), contact.getReference("body"));

      Pages.EditPageAction edit = env.pages.new EditPageAction(null);
      edit.setItem(news.getId());
      frame = open(edit, "Edit page");
      Gui.fill(frame, "Header", id("objects", 1));
      Gui.click(frame, "OK");
      assertEquals(id("objects", 1), get(news.getId()).getReference("header"));

      Selector objects = GenericComponents.createPalioTableSelector(env, env.objects.all(), false, false, false);
      // true makes the action go to the header; it selects that object in the given selector.
      Pages.GoToBodyOrHeaderAction toHeader = env.pages.new GoToBodyOrHeaderAction(objects, true);
      toHeader.setItem(contact.getId());
      // contact has no header, so the action is disabled for it.
      assertFalse(toHeader.isEnabled());
      toHeader.setItem(news.getId());
      act(toHeader);
      assertEquals(id("objects", 1), objects.getSelectedItem());

      Pages.SetAsDefaultPage makeDefault = env.pages.new SetAsDefaultPage();
      makeDefault.setItem(news.getId());
      act(makeDefault);
      assertEquals("The page is now the default page", Gui.message());
      // A key with no stored page gives a message naming the pool and key.
      makeDefault.setItem(id("pages", 99));
      act(makeDefault);
      assertEquals("pages 99 does not exist", Gui.message());
   }

   @Test
   public void privilegesAreCreatedEditedAndPresented() throws Exception {
      Privs.CreatePrivAction create = env.privs.new CreatePrivAction(null);
      create.setParent(id("types", 3));
      Window frame = open(create, "New privilege");
      Gui.fill(frame, "Name", "Tools");
      Gui.fill(frame, "Code", text(frame, "Code") + "tools");
      Gui.click(frame, "OK");
      // The new privilege is expected under key 3.
      OmeaObjectId tools = id("privs", 3);
      assertEquals("portal.utils.tools", get(tools).getAttribute("code"));
      assertEquals(id("types", 3), get(tools).getReference("type"));

      Privs.EditPrivAction edit = env.privs.new EditPrivAction(null);
      edit.setItem(tools);
      frame = open(edit, "Edit privilege");
      Gui.fill(frame, "Description", "Uses the tools");
      Gui.click(frame, "OK");
      // The hint starts with the ID and, when there is a description, adds it after a period;
      // privilege 2 has none and shows only its ID.
      assertEquals("ID: 3. Uses the tools",
         env.privs.createPresentation(false).getContent(tools, "hint"));
      assertEquals("ID: 2", env.privs.createPresentation(false).getContent(id("privs", 2), "hint"));
      assertEquals("portal.read", env.privs.createPresentation(false).getContent(id("privs", 2), "title"));
   }

   @Test
   public void refusedCommitsAndEmptyRequiredFieldsCreateNothing() throws Exception {
      // The object count before the attempt, used to show that nothing was added.
      int objects = env.objects.all().getObjects().size();
      Objects.CreateObjectAction create = env.objects.new CreateObjectAction(null);
      Window frame = open(create, "New object");
      Gui.fill(frame, "Name", "Second home");
      Gui.click(frame, "OK");
      // An empty required Code is caught by field validation before any commit.
      assertEquals("Code: a value is required", Gui.message());
      Gui.fill(frame, "Code", "portal.home");
      Gui.click(frame, "OK");
      // A duplicate code is refused at commit with the pool and key that already use it, and the
      // frame stays open for correction.
      assertEquals("The code portal.home is already used by objects 2", Gui.message());
      assertTrue(frame.isShowing());
      Gui.click(frame, "Cancel");
      assertEquals(objects, env.objects.all().getObjects().size());
      // the refused changes are dropped: the next commit stores only its own
      OmeaObject global = env.sharedLocalContext().getEditable(env.pool("globals").getObjectId("mail.host"));
      // An unrelated change to the mail.host global. If the refused object were still pending in
      // the shared context, this commit would store it too, and the count would change.
      global.setAttribute("value", "mail.example");
      env.sharedLocalContext().commitChanges();
      assertEquals(objects, env.objects.all().getObjects().size());
   }
}
