/*
 * Assembles the object editing module: a folder tree cascading to one combined list of objects,
 * pages and privileges, a text editor beside a function browser, and tabbed property features, all
 * bound to one EditContext backed by ObjectStorage. Selection in the cascade selector drives the
 * editor and the features, while the edit context holds unsaved changes until the save or revert
 * actions push or drop them. Commits seen on the environment's context reload every open item, and
 * changes to the modified set are reported to version control for objects only. Read-only logins
 * get no actions in the toolbars.
 */
package solvitix.modules.object;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.InputEvent;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.Action;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import solvitix.editor.BrowseRequestHandler;
import solvitix.editor.DocumentSharingContext;
import solvitix.editor.ObjectContentEditor;
import solvitix.editor.features.SyntaxHighlightingFeature;
import solvitix.editor.features.UndoRedoFeature;
import solvitix.gui.GenericComponents;
import solvitix.main.Module;
import solvitix.modules.functions.FunctionsPane;
import solvitix.project.Session;
import solvitix.types.palio.Objects;
import solvitix.types.palio.PalioEnvironment;
import solvitix.types.palio.Pages;
import solvitix.types.palio.Privs;
import solvitix.util.Language;

import palio.application.editors.Editors;
import palio.application.gui.Swing;
import palio.application.util.Messages;
import palio.application.util.Navigable;
import palio.application.util.Utils;

import torn.dynamic.MethodInvocation;
import torn.editor.context.EditContext;
import torn.editor.context.StorageException;
import torn.gui.GenericAction;
import torn.omea.framework.core.ContextListener;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.core.std.SimplePool;
import torn.omea.framework.errors.OmeaException;
import torn.omea.framework.queries.Queries;
import torn.omea.framework.transaction.TransactionNotice;
import torn.omea.gui.Comparators;
import torn.omea.gui.models.ObjectChangesModel;
import torn.omea.gui.models.lists.CompoundListModel;
import torn.omea.gui.models.lists.ObjectListModel;
import torn.omea.gui.models.lists.SetBasedListModel;
import torn.omea.gui.models.sets.SimpleSetModel;
import torn.omea.gui.selectors.CascadeSelector;
import torn.omea.gui.selectors.ListSelector;
import torn.omea.gui.selectors.SelectedObjectListener;
import torn.omea.gui.selectors.Selector;
import torn.omea.gui.swing.SwingModels;
import torn.prefs.Preferences;
import torn.util.Disposables;
import torn.util.Property;
import torn.util.ResourceManager;
import torn.util.VetoException;

/**
 * The portal's objects, pages and privileges by folder; the text and properties of the one selected are edited
 * here and saved together.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class ObjectsManager extends Module implements Navigable, BrowseRequestHandler {

   // This order fixes both the order in which the lists are joined into the combined list and the
   // index used to find a pool's cascade handler.
   private static final List<String> POOLS = Arrays.asList("objects", "pages", "privs");

   private final PalioEnvironment env;
   // True for a login without the designer role; it replaces all actions with nulls and is passed
   // to the folder selector, the text editor and the features.
   private final boolean readOnly;
   // Receives the shared document context and is handed to the cascade handlers and fast-access
   // bars built here.
   private final Disposables disposables = new Disposables();
   private final EditContext editContext;
   private final Selector folders;
   private final CascadeSelector selector;
   private final ObjectContentEditor contentEditor;
   private final ObjectTabbedFeatures features;

   public ObjectsManager(Session session) {
      super(session, "OBJECTS_MANAGER", Language.getText("objects.module-title"));
      env = session.palio();
      readOnly = !session.hasRoles(false, "designer");
      // The edit context is made first because the document context, the text editor and the
      // features are all given it.
      editContext = new EditContext(new ObjectStorage(env));
      folders = env.types.createSelector(readOnly);
      // The folder selector has to exist already, since createSelector nests it as the master of
      // the cascade.
      selector = createSelector();
      DocumentSharingContext documents = new DocumentSharingContext(session,
         SyntaxHighlightingFeature.createStyleContext(), editContext);
      disposables.add(documents);
      contentEditor = new ObjectContentEditor(session, editContext, documents, readOnly);
      features = new ObjectTabbedFeatures(contentEditor, session, selector, editContext, readOnly);
      // Connecting both editors to one selector keeps the text and the properties on the same
      // item.
      Editors.connectSelectorToEditor(contentEditor, selector);
      Editors.connectSelectorToEditor(features, selector);
      env.context().addContextListener(new ContextListener() {
         public void transactionCommited(TransactionNotice notice) {
            // Any committed transaction reloads every item in the edit context, not only the ones
            // it touched.
            editContext.reloadAll();
         }

         public void contextOpened() {
         }

         public void contextClosed() {
         }
      });
      editContext.addModificationStateListener(new ChangeListener() {
         // The modified items seen at the previous notification, kept between calls to find what
         // changed.
         Set<Object> editing = new HashSet<Object>();

         /** Tells the server which objects the designer has started changing and which are no longer changed. */
         public void stateChanged(ChangeEvent e) {
            // Compares the new modified set with the previous one: items new to it are marked as
            // being edited, and items gone from it are unmarked. E.g. going from {A, B} to {B, C}
            // marks C and unmarks A.
            Set<Object> now = new HashSet<Object>(editContext.getModifiedItemList());
            try {
               for(Object item: now) {
                  if(!editing.contains(item)) {
                     setEditing(item, true);
                  }
               }
               for(Object item: editing) {
                  if(!now.contains(item)) {
                     setEditing(item, false);
                  }
               }
            } catch(OmeaException x) {
               Messages.showErrorMessage(x);
            }
            // The set is replaced even after an error, so a failed mark is not retried on the next
            // change.
            editing = now;
         }
      });
   }

   private void setEditing(Object item, boolean editing) throws OmeaException {
      // Only items of the objects pool are reported, and their key is cast to Long for the version
      // control call.
      if(((OmeaObjectId)item).getPool().getId().equals("objects")) {
         session.versionControlSetEditing((Long)((SimplePool.Id)item).getKey(), editing);
      }
   }

   /** The folder tree above the objects, pages and privileges of the folder and its subfolders. */
   private CascadeSelector createSelector() {
      // One set model, cascade handler and sorted list per pool, built in POOLS order; each set
      // starts from a query that matches nothing.
      final CascadeSelector.CascadeHandler[] handlers = new CascadeSelector.CascadeHandler[POOLS.size()];
      ObjectListModel[] lists = new ObjectListModel[POOLS.size()];
      for(int i = 0; i < POOLS.size(); i++) {
         SimpleSetModel items = new SimpleSetModel(env.context(), Queries.none(env.pool(POOLS.get(i))));
         handlers[i] = GenericComponents.genericCascadeHandler(env, items, disposables);
         // Each pool's list is sorted ascending by its code attribute, and the compound model then
         // puts the lists one after another, objects first.
         lists[i] = new SetBasedListModel(items, env.getType(POOLS.get(i)).attribute("code"),
            Comparators.default_ascending);
      }
      CompoundListModel list = new CompoundListModel(lists);
      JList jList = new JList(SwingModels.createList(list, (ObjectChangesModel)env.objects.cachedContentForList()));
      jList.setCellRenderer(env.cachedGlobalListRenderer());
      ListSelector items = new ListSelector(jList, new JScrollPane(jList), list, null);
      return GenericComponents.createVerticallySplitCascadeSelector(folders, items,
         new CascadeSelector.CascadeHandler() {
            // Always true, so a change of folder may always replace the detail selection.
            public boolean willDetailSelectionChange(CascadeSelector selector, Object oldMaster, Object newMaster) {
               return true;
            }

            public void adjustMasterSelector(CascadeSelector selector, Object newDetail) {
               // A selected item picks the handler of its own pool to move the folder tree to it;
               // an item from a pool outside POOLS gives index -1 here.
               handlers[POOLS.indexOf(((OmeaObjectId)newDetail).getPool().getId())]
                  .adjustMasterSelector(selector, newDetail);
            }

            public void adjustDetailSelector(CascadeSelector selector, Object newMaster) {
               // A new folder is passed to every handler, so all three lists follow it.
               for(CascadeSelector.CascadeHandler handler: handlers) {
                  handler.adjustDetailSelector(selector, newMaster);
               }
            }
         });
   }

   public Container createContentPane() {
      JPanel pane = new JPanel(new BorderLayout());
      JPanel bars = new JPanel(new GridLayout(0, 1));
      // Read-only logins get thirteen nulls, enough for the first two slices; the third slice is
      // then empty and holds only the fast-access controls.
      Object[] actions = readOnly ? new Object[13] : createActions();
      // The slices rely on createActions' order: indexes 0 to 6 are the creation actions, 7 to 12
      // the editing and page actions, and 13 onward the four save and revert actions.
      bars.add(Swing.toolBar(false, Arrays.copyOf(actions, 7)));
      bars.add(Swing.toolBar(false, Arrays.copyOfRange(actions, 7, 13)));
      JToolBar bar = Swing.toolBar(false, Arrays.copyOfRange(actions, 13, actions.length));
      Preferences preferences = Preferences.getGlobalInstance().node("/gui/objects");
      FavoriteObjectsFastAccess.install(session, bar, selector, this, preferences, disposables);
      ModifiedObjectsFastAccess.install(session, bar, editContext, this, preferences, disposables);
      bars.add(bar);
      pane.add(bars, BorderLayout.NORTH);
      Component text = Utils.createHorizontalSplit(contentEditor.getPane(),
         new FunctionsPane(session, contentEditor.getEditor()), 0.75f);
      // The folders and the list take a quarter of the width; the rest is split into the text with
      // the function browser above the features.
      pane.add(Utils.createHorizontalSplit(selector.getPane(), Utils.createVerticalSplit(text, features, 0.6f), 0.25f),
         BorderLayout.CENTER);
      return pane;
   }

   /**
    * The first seven create into the selected folder, while one is selected, the next six edit the selected item by
    * its form and act on the selected page, the last save and revert.
    */
   private Object[] createActions() {
      // The actions start with no parent or item; the two listeners below fill those in from the
      // current selections.
      final Objects.CreateObjectAction object = env.objects.new CreateObjectAction(null);
      final Objects.CreateGroovyClassAction groovy = env.objects.new CreateGroovyClassAction(null);
      final Objects.CreateJavaScriptObiectAction javaScript = env.objects.new CreateJavaScriptObiectAction(null);
      final Objects.CreateCssObiectAction css = env.objects.new CreateCssObiectAction(null);
      final Pages.CreatePageAction page = env.pages.new CreatePageAction(null);
      final Pages.CreatePageWithObjectAction pageWithObject = env.pages.new CreatePageWithObjectAction(null);
      final Privs.CreatePrivAction priv = env.privs.new CreatePrivAction(null);
      final Objects.EditObjectAction editObject = env.objects.new EditObjectAction(null);
      final Pages.EditPageAction editPage = env.pages.new EditPageAction(null);
      final Privs.EditPrivAction editPriv = env.privs.new EditPrivAction(null);
      final Pages.GoToBodyOrHeaderAction toBody = env.pages.new GoToBodyOrHeaderAction(selector, false);
      final Pages.GoToBodyOrHeaderAction toHeader = env.pages.new GoToBodyOrHeaderAction(selector, true);
      final Pages.SetAsDefaultPage defaultPage = env.pages.new SetAsDefaultPage();
      groovy.putValue(Action.NAME, Language.getText("objects.creation-groovy-class"));
      javaScript.putValue(Action.NAME, Language.getText("objects.creation-javascript"));
      css.putValue(Action.NAME, Language.getText("objects.creation-css"));
      toBody.putValue(Action.NAME, Language.getText("pages.go-to-body"));
      toHeader.putValue(Action.NAME, Language.getText("pages.go-to-header"));
      defaultPage.putValue(Action.NAME, Language.getText("pages.set-as-default-page"));
      SelectedObjectListener folderActions = new SelectedObjectListener() {
         public void selectedObjectChanged(Object previous, Object next) {
            OmeaObjectId folder = (OmeaObjectId)next;
            object.setParent(folder);
            groovy.setParent(folder);
            javaScript.setParent(folder);
            css.setParent(folder);
            page.setParent(folder);
            pageWithObject.setParent(folder);
            priv.setParent(folder);
            for(Action action: new Action[] {object, groovy, javaScript, css, page, pageWithObject, priv}) {
               // With no folder chosen, all seven creation actions are disabled.
               action.setEnabled(folder != null);
            }
         }
      };
      // Called once with the current folder so the actions are set correctly before the first
      // selection event arrives.
      folderActions.selectedObjectChanged(null, folders.getSelectedItem());
      folders.addObjectSelectionListener(folderActions);
      SelectedObjectListener itemActions = new SelectedObjectListener() {
         public void selectedObjectChanged(Object previous, Object next) {
            OmeaObjectId item = (OmeaObjectId)next;
            String pool = item == null ? null : item.getPool().getId();
            editObject.setItem("objects".equals(pool) ? item : null);
            editPage.setItem("pages".equals(pool) ? item : null);
            editPriv.setItem("privs".equals(pool) ? item : null);
            // The three page actions are disabled on every selection change and are handed the
            // item only when it is a page.
            for(Action action: new Action[] {toBody, toHeader, defaultPage}) {
               action.setEnabled(false);
            }
            if("pages".equals(pool)) {
               toBody.setItem(item);
               toHeader.setItem(item);
               defaultPage.setItem(item);
            }
         }
      };
      // Called once with the current item for the same reason as the folder listener above.
      itemActions.selectedObjectChanged(null, selector.getSelectedItem());
      selector.addObjectSelectionListener(itemActions);
      return new Object[] {object, groovy, javaScript, css, page, pageWithObject, priv, editObject, editPage,
         editPriv, toBody, toHeader, defaultPage, action("save", KeyStroke.getKeyStroke('S', InputEvent.CTRL_DOWN_MASK)),
         action("revert", null), action("saveAll", null), action("revertAll", null)};
   }

   private Action action(String method, KeyStroke key) {
      // The method name supplies the label key "objects." plus the name, the icon file "small/"
      // plus the name plus ".gif", and the method invoked by reflection, so renaming save, revert,
      // saveAll or revertAll detaches its action.
      return new GenericAction(Language.getText("objects." + method), new Property(Action.ACCELERATOR_KEY, key),
         new Property(Action.SMALL_ICON, ResourceManager.getIcon("small/" + method + ".gif")),
         new MethodInvocation(this, method));
   }

   public void save() {
      try {
         if(selector.getSelectedItem() != null) {
            // Only the selected item is saved; when nothing is selected nothing happens.
            editContext.save(selector.getSelectedItem());
         }
      } catch(StorageException e) {
         Messages.showErrorMessage(e);
      }
   }

   public void revert() {
      try {
         if(selector.getSelectedItem() != null) {
            editContext.revoke(selector.getSelectedItem());
            // The undo history of the editor's document is cleared after a revert, so undo cannot
            // bring back the discarded text.
            UndoRedoFeature.clear(contentEditor.getEditor().getDocument());
         }
      } catch(StorageException e) {
         Messages.showErrorMessage(e);
      }
   }

   public void saveAll() {
      try {
         editContext.saveAll();
      } catch(StorageException e) {
         Messages.showErrorMessage(e);
      }
   }

   public void revertAll() {
      try {
         editContext.revokeAll();
      } catch(StorageException e) {
         Messages.showErrorMessage(e);
      }
   }

   public void requestFocus() {
      selector.getControl().requestFocus();
   }

   public void showItem(Object item) {
      try {
         // A vetoed selection change is ignored and leaves the current selection.
         selector.setSelectedItem(item);
      } catch(VetoException e) {
      }
   }

   public void browse(String type, Object item) {
      // Browse requests from the editor are handled like navigation, and the type argument is not
      // used.
      showItem(item);
   }

}
