/*
 * Static builders that wire Omea object-set models into Swing selectors, cascades, split panes and
 * menu-bearing selection panes. Table panes are built in layers: createPalioTableSelector fills
 * content slots and columns, then calls createTableSelector, and createSelectionPane appends the
 * create, delete and refresh menus. In each list or table builder the content and list transfer
 * models are merged into one model, which feeds the loading border and the error display. The
 * cascade handler filters a detail set by its "type" reference to the selected master, widened to
 * the whole subtype tree when a global preference allows it, and it re-filters when that
 * preference changes.
 */
package solvitix.gui;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.util.Collection;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.table.TableColumn;

import solvitix.main.ModuleManager;
import solvitix.modules.projects.ProjectManager;
import solvitix.project.Session;
import solvitix.types.palio.PalioEnvironment;
import solvitix.util.DefaultActionLocale;
import solvitix.util.Disposal;
import solvitix.util.Language;

import palio.application.editors.Editors;
import palio.application.gui.Borders;
import palio.application.gui.CommonTable;
import palio.application.gui.ObjectTransferBorder;
import palio.application.session.OmeaEnvironment;
import palio.application.util.ActionBuilder;
import palio.application.util.CommonsLanguage;
import palio.application.util.FormSetup;
import palio.application.util.Messages;
import palio.application.util.Utils;

import torn.dynamic.Factory;
import torn.gui.ExtendedAction;
import torn.gui.GUIUtils;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.core.OmeaPool;
import torn.omea.framework.errors.OmeaException;
import torn.omea.framework.functions.OmeaFunctionModel;
import torn.omea.framework.functions.OmeaFunctions;
import torn.omea.framework.functions.Reference;
import torn.omea.framework.models.OmeaContentModel;
import torn.omea.framework.models.OmeaModels;
import torn.omea.framework.models.OmeaObjectSetModel;
import torn.omea.framework.models.OmeaToFunctionBridge;
import torn.omea.framework.queries.Queries;
import torn.omea.gui.Comparators;
import torn.omea.gui.editors.Editor;
import torn.omea.gui.models.ObjectChangesModel;
import torn.omea.gui.models.ObjectContentModel;
import torn.omea.gui.models.ObjectFunctionModel;
import torn.omea.gui.models.ObjectTransferModel;
import torn.omea.gui.models.ObjectTransferState;
import torn.omea.gui.models.lists.SetBasedListModel;
import torn.omea.gui.models.sets.ObjectSetModel;
import torn.omea.gui.models.sets.SimpleSetModel;
import torn.omea.gui.models.trees.ObjectTreeModel;
import torn.omea.gui.selectors.CascadeSelector;
import torn.omea.gui.selectors.ListSelector;
import torn.omea.gui.selectors.Selector;
import torn.omea.gui.selectors.SelectorPopupHandler;
import torn.omea.gui.selectors.TableSelector;
import torn.omea.gui.swing.ColumnsConfiguration;
import torn.omea.gui.swing.SwingModels;
import torn.prefs.PreferenceChangeEvent;
import torn.prefs.PreferenceChangeListener;
import torn.prefs.Preferences;
import torn.util.Disposables;
import torn.util.Function;
import torn.util.Property;
import torn.util.ResourceManager;
import torn.util.VetoException;

public class GenericComponents {

	/**
	 * Shared preference node. The handlers from genericCascadeHandler read it each time they
	 * filter and listen on it for changes.
	 */
	public static final Preferences facilitiesPreferences = Preferences.getGlobalInstance().node("/gui/facilities");
	
	/**
	 * Preference key. Readers here treat an absent value as true, so subtype selection is on by
	 * default.
	 */
	public static final String SELECTING_TYPE_SELECTS_SUBTYPES = "selecting-type-selects-subtypes";
	
	/**
	 * The returned handler maps a detail object to its master through "type" and filters details
	 * by the chosen master. Its preference listener is removed only when the given Disposables is
	 * disposed, so callers must dispose it.
	 */
	public static CascadeSelector.CascadeHandler genericCascadeHandler(final PalioEnvironment context, final SimpleSetModel details, Disposables disposables)
	{
		// Path from a detail object in the details pool to its master through the "type"
		// reference. It is used to find a detail's master and to build every detail filter.
		final Reference detailToMaster = OmeaFunctions.path(details.getPool(), "type");
		
		class Handler implements CascadeSelector.CascadeHandler, PreferenceChangeListener
		{
			/**
			 * Last master passed to adjustDetailSelector, kept so a preference change can re-apply
			 * the filter. It stays null until then, and updateDetailView ignores null.
			 */
			Object lastMasterItem;
			
			public boolean willDetailSelectionChange(CascadeSelector selector, Object oldMasterItem, Object newMasterItem)
			{
				// Answers true for every pair of master items.
				return true;
			}

			/**
			 * Selects the detail's type in the master selector. Non-OmeaObjectId items are
			 * ignored, a refused master selection (VetoException) is dropped silently, and lookup
			 * errors are shown to the user.
			 */
			public void adjustMasterSelector(CascadeSelector selector, Object newDetailItem)
			{
				try
				{
					if (newDetailItem instanceof OmeaObjectId)
						selector.getMasterSelector().setSelectedItem(detailToMaster.getResult(context.context(), (OmeaObjectId)newDetailItem));
				}
				catch (OmeaException e) { Messages.showErrorMessage(e); }
				catch (VetoException e)  { }
			}
			
			/**
			 * Re-runs the filter for the last master, so toggling the preference updates an open
			 * view at once.
			 */
			public void preferenceChange(PreferenceChangeEvent e)
			{
				updateDetailView(lastMasterItem);
			}
			
			public void adjustDetailSelector(CascadeSelector selector, final Object newMasterItem)
			{
				lastMasterItem = newMasterItem;
				updateDetailView(newMasterItem);
			}
			
			/**
			 * Items that are not OmeaObjectId, including null, leave the current filter untouched.
			 */
			private void updateDetailView(final Object newMasterItem)
			{
				if (!(newMasterItem instanceof OmeaObjectId)) return;
				
				// With the preference on, the filter covers the master and its subtypes taken from
				// the types tree, which must be loaded first.
				if (GenericComponents.facilitiesPreferences.getBoolean(GenericComponents.SELECTING_TYPE_SELECTS_SUBTYPES, true))
				{
					final ObjectTreeModel tree = context.types.treeModel();
					
					Runnable selectDescendants = new Runnable()
					{
						public void run()
						{
							// Descendants are gathered inside the runnable, so they come from the
							// tree as it stands when the model is ready.
							Collection ids = OmeaModels.getAllDescendants(tree, newMasterItem);
							ObjectTransferState state = tree.getObjectTransferState();
							
							// The state is checked again because the tree can go back to WAITING
							// before this runs. In that case the runnable re-queues itself, and
							// any other state applies no filter.
							if (state == ObjectTransferState.READY)
								details.setFilter(Queries.refAccessOneOf(detailToMaster, ids));
							else
							if (state == ObjectTransferState.WAITING)
								OmeaModels.invokeWhenReady(tree, this, null);
						}
					};
					// The whole descendant lookup is deferred until the type tree's transfer is
					// ready.
					OmeaModels.invokeWhenReady(tree, selectDescendants, null);
				}
				else
					details.setFilter(Queries.refAccess(detailToMaster, (OmeaObjectId)newMasterItem));					
			}
		}
		
		// One handler serves as both cascade handler and preference listener, so the preference
		// callback and adjustDetailSelector share lastMasterItem.
		Handler handler = new Handler();
		facilitiesPreferences.addPreferenceChangeListener(SELECTING_TYPE_SELECTS_SUBTYPES, handler);
		// Pairs the registration with its removal so the global node does not keep the handler
		// alive after disposal.
		disposables.add(Disposal.preferenceChangeListenerDisposal(facilitiesPreferences, SELECTING_TYPE_SELECTS_SUBTYPES, handler));
		return handler;
	}
	
	
	
	/**
	 * Expands the whole tree once it is shown and the transfer model is ready.
	 * @param tree The tree to expand.
	 * @param transfer The model to be ready.
	 */
	public static void expandAllAfterFirstExposition(final JTree tree, final ObjectTransferModel transfer)
	{
		// Runs only after the transfer model is ready, so every loaded node can be expanded.
		Runnable whenReady = new Runnable() 
			{
				public void run() 
				{
					GUIUtils.expandAll(tree);					
				}
			};
		
		// A tree already on screen only waits for the model. Otherwise expansion is put off until
		// the tree gains a showing ancestor.
		if (tree.isShowing())
			OmeaModels.invokeWhenReady(transfer, whenReady, null);
		else
			tree.addAncestorListener(new AncestorListener() 
				{
			
					public void ancestorAdded(AncestorEvent event) 
					{
						// The listener removes itself first so expansion happens once, on the
						// first exposure only.
						tree.removeAncestorListener(this);
						OmeaModels.invokeWhenReady(transfer, whenReady, null);
					}

					public void ancestorRemoved(AncestorEvent event) {}
					
					public void ancestorMoved(AncestorEvent event) {}					
				});
	}
	
	/**
	 * env must be a PalioEnvironment, or the cast throws ClassCastException. Items are listed in
	 * ascending order of their "title" slot.
	 */
	public static ListSelector createDefaultListSelector(OmeaEnvironment env, ObjectSetModel<OmeaObjectId> items, boolean autoSelectionEnabled)
	{
		PalioEnvironment context = (PalioEnvironment)env;
		OmeaContentModel content = context.createDefaultContent(items);

		SetBasedListModel list = new SetBasedListModel(items, content.extractSlot("title"), Comparators.default_ascending);
		JList jList = new JList(SwingModels.createList(list, (ObjectChangesModel)content));
		jList.setCellRenderer(env.cachedGlobalListRenderer());
		
		// Merged so the scroll-pane border and the error display cover both slot loading and list
		// building.
		ObjectTransferModel allTransfers = OmeaModels.compoundTransferModels(new ObjectTransferModel[]{content, list});

		ListSelector selector = new ListSelector(jList, new ObjectTransferBorder(new JScrollPane(jList), allTransfers), list, items);
		Messages.showTransferErrors(selector.getPane(), allTransfers);
		selector.setAutoSelectionEnabled(autoSelectionEnabled);

		return selector;
	}
	
	/**
	 * Master pane on top and detail pane below, with the divider at 0.6 of the height and no
	 * border.
	 */
	public static CascadeSelector createVerticallySplitCascadeSelector(Selector masterSelector, Selector detailSelector, CascadeSelector.CascadeHandler cascadeHandler)
	{
		return new CascadeSelector(masterSelector, detailSelector, cascadeHandler) {
			protected JComponent createPane(Selector masterSelector, Selector detailSelector) 
			{
				JSplitPane pane = Utils.createVerticalSplit(masterSelector.getPane(), detailSelector.getPane(), 0.6F);
				pane.setBorder(Borders.empty);
				return pane;
			}
		};
	}	
	
	/**
	 * Links editor and selector, then places the selector left and the editor right at
	 * splitPosition, with an 800 by 600 preferred size.
	 */
	public static Container createSelectorEditorPane(Selector selector, Editor editor, float splitPosition)
	{
		Editors.connectSelectorToEditor(editor, selector);
		JSplitPane mainSplit = Utils.createHorizontalSplit(selector.getPane(), editor.getPane(), splitPosition);
		mainSplit.setPreferredSize(new Dimension(800, 600));
		return mainSplit;
	}

	/**
	 * Adds a small top menu. With readOnly the first action group is null, so only refresh is
	 * offered. Action labels come from a locale keyed by the item pool's id.
	 */
	public static Selector createSelectionPane(OmeaEnvironment env, Selector selector, String name, OmeaObjectSetModel items, Action createItemAction, boolean readOnly)
	{
		DefaultActionLocale locale = new DefaultActionLocale(items.getPool().getId());

		return MenuFactory.appendSmallTopMenu(selector, name,
			readOnly ? null :
			new Object[]{
				createItemAction,
				ActionBuilder.action_delete_selected(selector, env, locale)
			},
			new Object[]{
				ActionBuilder.defaultRefreshAction((ObjectSetModel)items)
			});
	}

	/**
	 * The create action is enabled only while the given selector has a selection. When that
	 * selector is null the action is always enabled.
	 */
	public static Selector createSelectionPane(OmeaEnvironment context, Selector selector, String name, OmeaObjectSetModel items, Selector enableCreateItemActionIfSomethingSelected, Function createItemActionImpl, boolean readOnly)
	{
		Action createItemAction = ActionBuilder.action_create(selector, createItemActionImpl, new DefaultActionLocale(items.getPool().getId()));
		
		if (enableCreateItemActionIfSomethingSelected != null)
			ActionBuilder.enableWhenItemSelected(enableCreateItemActionIfSomethingSelected, createItemAction);
		else
			createItemAction.setEnabled(true);
			
		return createSelectionPane(context, selector, name, items, createItemAction, readOnly);
	}

	/**
	 * The menu is built on first use and then reused for every object. The object and location
	 * arguments are ignored.
	 */
	public static SelectorPopupHandler createShowElementHistoryPopupHandler(final Session session, final Selector selector)
	{
		return new SelectorPopupHandler()
		{
			private JPopupMenu cachedMenu = null;
			
			public JPopupMenu createMenuForObject(Object object, Point location)
			{
				if (cachedMenu == null)
				{
					cachedMenu = new JPopupMenu();				
					cachedMenu.add(createShowElementHistoryMenuItem(session, selector));
				}
				
				return cachedMenu;
			}
		};
	}
	
	/**
	 * The action opens the PROJECT_MANAGER module for the session and shows the history of the
	 * selected item. Selections that are not OmeaObjectId do nothing.
	 */
	public static JMenuItem createShowElementHistoryMenuItem(final Session session, final Selector selector)
	{
		Action showElementHistory = new ExtendedAction(Language.getText("designer-history.show-object-history"), 
					new Property("MenuItemIcon", ResourceManager.getIcon("small/binocular.gif")), 
					new Property(Action.SMALL_ICON, ResourceManager.getIcon("small/binocular.gif")))
		{
			public void actionPerformed(ActionEvent e)
			{
				Object x = selector.getSelectedItem();
				if (x instanceof OmeaObjectId)
					((ProjectManager)ModuleManager.openModule(session, "PROJECT_MANAGER")).showElementHistory((OmeaObjectId)x);
			}
		};
		// Keeps the menu item disabled while nothing is selected.
		ActionBuilder.enableWhenItemSelected(selector, showElementHistory);

		return GUIUtils.createMenuItem(showElementHistory);
	}
		
	/**
	 * Rows are sorted ascending by sortBy, evaluated through a bridge over the item set. The
	 * history popup is attached only when readOnly is false.
	 */
	public static TableSelector createTableSelector(Session session, OmeaEnvironment context, OmeaObjectSetModel items, ObjectContentModel content, ColumnsConfiguration columns, OmeaFunctionModel sortBy, boolean autoSelectionEnabled, boolean multipleSelectionEnabled, boolean readOnly)
	{
		SetBasedListModel list = new SetBasedListModel((ObjectSetModel)items, (ObjectFunctionModel)new OmeaToFunctionBridge((ObjectSetModel)items, context.context(), sortBy, false), Comparators.default_ascending);

		CommonTable table = new CommonTable(SwingModels.createSortableTable(list, content, columns), false);

		ObjectTransferModel allTransfers = OmeaModels.compoundTransferModels(new ObjectTransferModel[]{content, list});

		ObjectTransferBorder pane = new ObjectTransferBorder(new JScrollPane(table), allTransfers);		
		
		TableSelector selector = new TableSelector(table, pane, list, (ObjectSetModel)items);
		selector.setAutoSelectionEnabled(autoSelectionEnabled);
		selector.setMultipleSelectionEnabled(multipleSelectionEnabled);
		Messages.showTransferErrors(selector.getPane(), allTransfers);
		
		if (!readOnly)
			selector.setPopupHandler(createShowElementHistoryPopupHandler(session, selector));

		return selector;
	}
	
	/**
	 * Builds a table sorted by key. Its columns are id and name, plus code and flag when the
	 * content has those slots.
	 */
	public static TableSelector createPalioTableSelector(PalioEnvironment env, OmeaObjectSetModel items, boolean autoSelectionEnabled, boolean multipleSelectionEnabled, boolean readOnly)
	{
		OmeaPool pool = items.getPool();
		
		OmeaContentModel content = new OmeaContentModel((ObjectSetModel)items, env.context());

		content.add("id", OmeaFunctions.key(pool));

		// Runs before the slot checks below. Among the steps shown, this is the only one that can
		// add slots other than id and name.
		env.putTableColumns(content, pool.getId());

		content.add("name", OmeaFunctions.attribute(pool, "name"));
		
		ColumnsConfiguration columns = new ColumnsConfiguration(
			new ColumnsConfiguration.Column[]{
				new ColumnsConfiguration.Column("id", "ID"),
				new ColumnsConfiguration.Column("name", CommonsLanguage.getText("generics.name"))
			});

		// Inserting at index 1 turns id, name into id, code, name. A later flag insert at index 1
		// then gives id, flag, code, name.
		if (content.containsSlot("code"))
			columns.insertColumn(1, new ColumnsConfiguration.Column("code", CommonsLanguage.getText("generics.code")));

		if (content.containsSlot("flag"))
			columns.insertColumn(1, new ColumnsConfiguration.Column("flag", "[I]"));

		TableSelector selector = createTableSelector(env.getSession(), env, items, (ObjectContentModel)content, columns, OmeaFunctions.key(pool), autoSelectionEnabled, multipleSelectionEnabled, readOnly);
		
		JTable table = (JTable)selector.getControl();
		
		// Index 0 is always the id column, capped at 80 pixels. This assumes view order matches
		// the configuration order.
		TableColumn column = table.getColumnModel().getColumn(0);
		column.setPreferredWidth(40); column.setMaxWidth(80);
		
		if (content.containsSlot("flag"))
		{
			// Flag was inserted last at index 1, so it sits there and is fixed at 20 pixels.
			column = table.getColumnModel().getColumn(1);
			column.setPreferredWidth(20); column.setMaxWidth(20);
		}
		
		return selector;
	}
	
	/**
	 * Selector with auto and multiple selection enabled. selectorStyle, if given, runs before the
	 * menus are added. Creation depends on masterSelector having a selection, or is always on when
	 * masterSelector is null.
	 */
	public static Selector createPalioTableSelectionPane(String name, PalioEnvironment context, OmeaObjectSetModel items, Selector masterSelector, Function selectorStyle, Function createItemActionImpl, boolean readOnly)
	{
		TableSelector selector = createPalioTableSelector(context, items, true, true, readOnly);
		if (selectorStyle != null) selectorStyle.invoke(selector);
		
		return createSelectionPane(context, selector, name, items, masterSelector, createItemActionImpl, readOnly);
	}	
	
	/**
	 * The create action opens a form from formFactory and formSetup. It is never enabled when
	 * readOnly is true.
	 */
	public static Selector createPalioTableSelectionPane(PalioEnvironment context, String name, OmeaObjectSetModel items, Factory formFactory, FormSetup formSetup, Selector masterSelector, Function selectorSetup, boolean readOnly)
	{
		String itemType = items.getPool().getId();
		
		TableSelector baseSelector = createPalioTableSelector(context, items, true, true, readOnly);
		if (selectorSetup != null) selectorSetup.invoke(baseSelector);

		Action createItemAction = ActionBuilder.action_create_form(baseSelector, itemType, context, formFactory, null, formSetup, new DefaultActionLocale(itemType));
		
		if (masterSelector != null)
		{	
			if (!readOnly)
				ActionBuilder.enableWhenItemSelected(masterSelector, createItemAction);
		}
		else
			createItemAction.setEnabled(true);

		// Overrides both branches above, so a read-only pane keeps creation disabled even without
		// a master.
		if (readOnly) createItemAction.setEnabled(false);
		
		return createSelectionPane(context, baseSelector, name, items, createItemAction, readOnly);
	}

	/**
	 * The create action is always enabled. readOnly still keeps it out of the menu through
	 * createSelectionPane.
	 */
	public static Selector createGenericTableSelectionPane(
			Session session, OmeaEnvironment context, 
			String name, 
			OmeaObjectSetModel items, OmeaContentModel content, ColumnsConfiguration columns, OmeaFunctionModel sortBy,
			Factory formFactory, boolean readOnly)
	{
		String itemType = items.getPool().getId();
		TableSelector baseSelector = createTableSelector(session, context, items, (ObjectContentModel)content, columns, sortBy, true, true, readOnly);
		Action createItemAction = ActionBuilder.action_create_form(baseSelector, itemType, context, formFactory, new DefaultActionLocale(itemType));

		createItemAction.setEnabled(true);
		
		return createSelectionPane(context, baseSelector, name, items, createItemAction, readOnly);
	}

	/**
	 * Same as the form variant, except creation runs the given function.
	 */
	public static Selector createGenericTableSelectionPane(
			Session session, OmeaEnvironment context, 
			String name, 
			OmeaObjectSetModel items, OmeaContentModel content, ColumnsConfiguration columns, OmeaFunctionModel sortBy,
			Function createItem, boolean readOnly)
	{
		String itemType = items.getPool().getId();
		TableSelector baseSelector = createTableSelector(session, context, items, (ObjectContentModel)content, columns, sortBy, true, true, readOnly);
		Action createItemAction = ActionBuilder.action_create(baseSelector, createItem, new DefaultActionLocale(itemType));

		createItemAction.setEnabled(true);
		
		return createSelectionPane(context, baseSelector, name, items, createItemAction, readOnly);
	}
	

}
