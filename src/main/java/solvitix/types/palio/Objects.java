/*
 * Gives the designer its view of the "objects" pool. It builds the content and presentation models
 * (icon, flag, title, info, hint, color, style) and offers form-driven actions that create and
 * edit objects. Per-object edition state comes from version-control notifications. That state is
 * kept in a concurrent map and diffed on the Swing thread. Changed ids are then pushed through an
 * ObjectChangesSupport, so color functions refresh. A hidden Long "compatible" field is kept in
 * step with a visible combo of known server versions through a local listener with guard flags.
 */
package solvitix.types.palio;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.Action;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.SwingUtilities;

import solvitix.gui.RGBToColor;
import solvitix.gui.UIModelElement;
import solvitix.gui.actions.CreateOmeaByFormAction;
import solvitix.gui.actions.EditOmeaByFormAction;
import solvitix.types.palio.extra.CodePriorityManager;
import solvitix.types.util.DisplayShortCodeConfiguration;
import solvitix.util.Language;
import solvitix.util.PalioUtils;
import solvitix.util.Shared;

import palio.application.session.CommonsSession;
import palio.application.session.SessionListener;
import palio.application.util.BOLikeContext;
import palio.application.util.CommonsLanguage;
import palio.application.util.Messages;
import palio.services.designer.PalioMetaData;

import pl.com.torn.jpalio.portal.versionControl.ObjectEditionState;
import pl.com.torn.jpalio.util.VersionUtils;

import torn.gui.form.FieldValidators;
import torn.gui.form.FormAdapter;
import torn.gui.form.FormEvent;
import torn.gui.form.FormListener;
import torn.gui.form.StandardForm;
import torn.omea.framework.core.ContextListener;
import torn.omea.framework.core.OmeaObject;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.core.std.SimplePool;
import torn.omea.framework.errors.OmeaException;
import torn.omea.framework.models.DefaultContentModel;
import torn.omea.framework.transaction.TransactionNotice;
import torn.omea.gui.ObjectSpace;
import torn.omea.gui.functions.AffinityFeature;
import torn.omea.gui.functions.ChoiceFunction;
import torn.omea.gui.functions.DynamicFunction;
import torn.omea.gui.functions.StaticFunction;
import torn.omea.gui.models.ObjectChangesSupport;
import torn.omea.gui.models.ObjectContentModel;
import torn.omea.gui.models.ObjectFunctionModel;
import torn.omea.gui.models.ResultUnavailableException;
import torn.omea.gui.models.Spaces;
import torn.omea.gui.models.presentation.DefaultPresentation;
import torn.omea.gui.models.sets.ObjectSetModel;
import torn.omea.net.NotificationConsumer;
import torn.omea.utils.JavaUtils;
import torn.util.Property;
import torn.util.ResourceManager;

public class Objects extends PalioType {

	/**
	 * Aktualny stan edycji obiektów
	 */
	private final Map<Long, ObjectEditionState> currentEditionState;
	/**
	 * ObjectChanges dla stanu obiektów, wywoływany w przypadku zmiany koloru czcionki albo flagi 'w edycji'
	 */
	private final ObjectChangesSupport<OmeaObjectId> currentEditionStateChanges;

	/**
	 * The session listener is one-shot. After the first sessionStarted it removes itself, whatever
	 * the role check found, so the subscription is attempted at most once per instance.
	 */
	public Objects(PalioEnvironment env) {
		super(env, "objects");
		this.currentEditionState = new ConcurrentHashMap<>();
		this.currentEditionStateChanges = new ObjectChangesSupport<OmeaObjectId>(Spaces.omeaPool(PalioMetaData.objects()));

		env.getSession().addSessionListener(new SessionListener() {

			@Override
			public void sessionStarted(final CommonsSession project) {
				// Only sessions holding the designer role subscribe to version-control
				// notifications. Other users never fill currentEditionState, so their hint, color
				// and style functions see no entries.
				if (env.getSession().hasRoles(false, "designer")) {
					env.getSession().registerConsumer("palio.version-control",
							new NotificationConsumer() {
						@Override
						public void subscriptionStarted() {
							try {
								Map<Long, ObjectEditionState> initialState = env.getSession().versionControlGetEditionStatus();
								if (initialState != null) {
									consumeNotification(initialState);
								}
							} catch (OmeaException e) {
								Messages.showErrorMessage(e);
							}
						}

						@Override
						public void subscriptionStoped() {
						}

						@SuppressWarnings("unchecked")
						@Override
						public void consumeNotification(Object message) {
							final String myName = environment().getSession().getLogin();
							final Map<Long, ObjectEditionState> newEditionState = (Map<Long, ObjectEditionState>) message;
							// Diffing, updating the map and notifying all run together on the EDT.
							// Listeners fire on the Swing thread and see the map already updated.
							SwingUtilities.invokeLater(new Runnable() {

								@Override
								public void run() {
									// Wyszukanie zmian i powiadomienie o nich.
									final List<OmeaObjectId> changes = new ArrayList<OmeaObjectId>(2);
									// Example: old ids {5, 7}, new ids {7, 9}. Id 5 is reported
									// and removed here. Id 7 is reported only if its color, as
									// seen by this login, or its style differs. Id 9 is reported
									// by the loop below.
									Iterator<Map.Entry<Long, ObjectEditionState>> it = Objects.this.currentEditionState.entrySet().iterator();
									while (it.hasNext()) {
										Map.Entry<Long, ObjectEditionState> entry = it.next();
										// stary id i jego stan
										ObjectEditionState newState = newEditionState.get(entry.getKey());
										if (newState == null) {
											changes.add(PalioMetaData.objects().getObjectId(entry.getKey()));
											// Removes through the iterator while walking, so the
											// old entry is gone before putAll adds the new ones.
											it.remove();
										} else {
											if (!ObjectEditionState.getColor(entry.getValue(), myName).equals(
													ObjectEditionState.getColor(newState, myName)))
												changes.add(PalioMetaData.objects().getObjectId(entry.getKey()));
											else if (ObjectEditionState.getStyle(entry.getValue()) != ObjectEditionState.getStyle(newState))
												changes.add(PalioMetaData.objects().getObjectId(entry.getKey()));
										}
									}

									// Nowe id, które nie istniało jeszcze w starym Map'ie.
									for (Long newId : newEditionState.keySet())
										if (!Objects.this.currentEditionState.containsKey(newId))
											changes.add(PalioMetaData.objects().getObjectId(newId));

									// The merge comes after the diff, so old values were still
									// visible while comparing. It comes before notifying, so
									// listeners reading the map get the new state.
									Objects.this.currentEditionState.putAll(newEditionState);
									for (OmeaObjectId objectId : changes)
										Objects.this.currentEditionStateChanges.objectChanged(objectId);
								}
							});
						}
					});
				}

				env.getSession().removeSessionListener(this);
			}

			@Override
			public void sessionFinished(CommonsSession project) {
			}

			@Override
			public void connectionEstablished(CommonsSession project) {
			}

			@Override
			public void connectionLost(CommonsSession project, Exception cause) {
			}
		});
	}

	/**
	 * Builds an HTML tooltip. It shows the object's key, then the description if it is non-empty,
	 * then the last saver and the current editors when edition state exists. Example: id 42,
	 * description "x", editors a and b give "<html>ID:42<br>x<br>…:<br> - a<br> - b</html>", with
	 * localized labels. The id must be a SimplePool.Id holding a Long key.
	 */
	private ObjectFunctionModel<? super OmeaObjectId, String> hintFunction() {
		final ObjectFunctionModel<OmeaObjectId, ?> description = attribute("description");
		return new StaticFunction<OmeaObjectId, String>(space(), Spaces.string()) {
			public String getResult(OmeaObjectId object) throws ResultUnavailableException {
				StringBuilder builder = new StringBuilder(128);
				Long id = (Long) ((SimplePool.Id) object).getKey();
				builder.append("<html>ID:").append(id);
				String _description = (String) description.getResult(object);
				if (!JavaUtils.isEmpty(_description)) {
					builder.append("<br>").append(_description);
				}
				ObjectEditionState editionState = currentEditionState.get(id);
				if (editionState != null) {
					// Locks the state object while reading the last saver and the editor list, so
					// both come from one consistent moment.
					synchronized (editionState) {
						if (editionState.getLastSaveUser() != null) {
							builder.append("<br>").append(Language.getText("objects.last-saved-by")).append(": ").append(
									editionState.getLastSaveUser());
						}
						// The editors heading is added only when the list is non-empty. The loop
						// below adds one line per editor.
						if (!editionState.getEditors().isEmpty()) {
							builder.append("<br>").append(Language.getText("objects.current-editors")).append(':');
						}
						for (String user : editionState.getEditors()) {
							builder.append("<br> - ").append(user);
						}
					}
				}
				builder.append("</html>");
				return builder.toString();
			}
		};
	}

	/**
	 * Unlike hintFunction and styleFunction, this is a DynamicFunction registered as a listener on
	 * currentEditionStateChanges. Diffed notifications repaint colors. Each call registers one
	 * more listener.
	 */
	private ObjectFunctionModel<? super OmeaObjectId, Color> colorFunction() {
		DynamicFunction<OmeaObjectId, Color> colorFunction = new DynamicFunction<OmeaObjectId, Color>() {
			public ObjectSpace getParameterSpace() {
				return Spaces.omeaPool(PalioMetaData.objects());
			}

			public ObjectSpace getResultSpace() {
				return Spaces.javaClass(Color.class);
			}

			@Override
			public Color getResult(OmeaObjectId object) throws ResultUnavailableException {
				Long id = (Long) ((SimplePool.Id) object).getKey();
				// When the id has no entry, get returns null, and that null is passed on to
				// getColor together with the current login.
				return RGBToColor.getColor(ObjectEditionState.getColor(currentEditionState.get(id), environment().getSession().getLogin()));
			}
		};
		currentEditionStateChanges.addObjectChangesListener(colorFunction);
		return colorFunction;
	}

	/**
	 * Reads the style from currentEditionState at call time. It is not registered with
	 * currentEditionStateChanges, so it has no listener of its own.
	 */
	private ObjectFunctionModel<? super OmeaObjectId, Integer> styleFunction() {
		return new StaticFunction<OmeaObjectId, Integer>(space(), Spaces.javaClass(Integer.class)) {

			public ObjectSpace getParameterSpace() {
				return Spaces.omeaPool(PalioMetaData.objects());
			}

			public ObjectSpace getResultSpace() {
				return Spaces.javaClass(Integer.class);
			}

			@Override
			public Integer getResult(OmeaObjectId object) throws ResultUnavailableException {
				Long id = (Long) ((SimplePool.Id) object).getKey();
				return ObjectEditionState.getStyle(currentEditionState.get(id));
			}
		};
	}

	@Override
	public ObjectContentModel<OmeaObjectId> createContent(boolean tree) {
		DefaultContentModel<OmeaObjectId> content = new DefaultContentModel<OmeaObjectId>(space());
		final ObjectFunctionModel<OmeaObjectId, OmeaObjectId> objectTypeRef = reference("object-type");
		content.add("icon", new StaticFunction<OmeaObjectId, Object>(Spaces.omeaPool(PalioMetaData.objects()), Spaces.javaClass(
				Icon.class)) {
			public Object getResult(OmeaObjectId object) throws ResultUnavailableException {
				// The icon depends only on the object's "object-type" reference.
				return ObjectTypes.getIconForType(objectTypeRef.getResult(object));
			}
		});
		content.add("flag", new ChoiceFunction((ObjectFunctionModel<OmeaObjectId, Boolean>) new AffinityFeature(environment()
				.pageBodies()), PalioEnvironment.icon_page, new ChoiceFunction(
						new AffinityFeature((ObjectSetModel<OmeaObjectId>) environment().taskObjects()), PalioEnvironment.icon_task,
						PalioEnvironment.icon_empty)));
		content.add("title", DisplayShortCodeConfiguration.codeFunction(this));
		content.add("info", attribute("name"));
		content.add("hint", hintFunction());
		content.add("color", colorFunction());
		content.add("style", styleFunction());
		return content;
	}

	/**
	 * Mirrors createContent for the presentation model. The difference is that CodePriorityManager
	 * takes the name attribute and the code function in place of the separate title and info
	 * entries.
	 */
	public DefaultPresentation<OmeaObjectId> createPresentation(boolean tree) {
		DefaultPresentation<OmeaObjectId> content = new DefaultPresentation<OmeaObjectId>(space());
		final ObjectFunctionModel<OmeaObjectId, OmeaObjectId> objectTypeRef = reference("object-type");
		content.setIcon(new StaticFunction<OmeaObjectId, Icon>(Spaces.omeaPool(PalioMetaData.objects()),
				Spaces.javaClass(Icon.class)) {
			public Icon getResult(OmeaObjectId object) throws ResultUnavailableException {
				return ObjectTypes.getIconForType(objectTypeRef.getResult(object));
			}
		});
		content.setFlag((ObjectFunctionModel<? super OmeaObjectId, ? extends Icon>) new ChoiceFunction(
				(ObjectFunctionModel<OmeaObjectId, Boolean>) new AffinityFeature(environment().pageBodies()),
				PalioEnvironment.icon_page, new ChoiceFunction((ObjectFunctionModel<OmeaObjectId, Boolean>) new AffinityFeature(
						(ObjectSetModel<OmeaObjectId>) environment().taskObjects()), PalioEnvironment.icon_task,
						PalioEnvironment.icon_empty)));
		CodePriorityManager.install(content, attribute("name", String.class), DisplayShortCodeConfiguration.codeFunction(this));
		content.setHint(hintFunction());
		content.setColor(colorFunction());
		content.setStyle(styleFunction());
		return content;
	}

	/**
	 * Pool keys of object types, passed to PalioMetaData.objectTypes().getObjectId. GENERAL_OBJECT
	 * is also used as the createForm type that adds the object-type choice.
	 */
	public static final int PALIO_CLASSIC_OBJECT = 1;
	public static final int GROOVY_OBJECT = 101;
	public static final int JAVA_OBJECT = 102;
	public static final int JAVA_SCRIPT_OBJECT = 201;
	public static final int CSS_OBJECT = 401;
	public static final int GENERAL_OBJECT = 0;

	/**
	 * setParent should be called before the action runs. The parent both prefixes the code and
	 * becomes the "type" reference. A null parent gives an empty code and a null type.
	 */
	public class CreateObjectAction extends CreateOmeaByFormAction {
		private OmeaObjectId parent;

		public CreateObjectAction(Component parent) {
			super(Objects.this, parent, false, new Property(Action.SMALL_ICON, ResourceManager.getIcon("cool/objects.gif")));
		}

		public void setParent(OmeaObjectId parent) {
			this.parent = parent;
		}

		/**
		 * Walks up the "parent" references, prepending "code." at each level. Trace for b under a:
		 * "" then "b." then "a.b.". The trailing dot leaves room for the new name. The classic
		 * type is preselected only when it is in the available list.
		 */
		protected boolean setupFrame(StandardForm form) throws OmeaException {
			// wygeneruj wstępną wartość pola code
			OmeaObjectId type = parent;
			StringBuffer buffer = new StringBuffer(256);
			while (type != null) {
				OmeaObject object = Objects.this.context().get(type);
				buffer.insert(0, '.').insert(0, object.getAttribute("code"));
				type = object.getReference("parent");
			}
			form.setField("code", buffer.toString());
			form.setField("compression", Boolean.TRUE);
			form.setField("compatible", null);
			if (Objects.this.environment().objectTypes.all().contains(ObjectTypes.jPalioClassicId)) {
				form.setField("object-type", ObjectTypes.jPalioClassicId); 
			}
			return true;
		}

		protected void createForm(StandardForm form) {
			Objects.this.createForm(form, GENERAL_OBJECT, false);
		}

		/**
		 * Runs as part of creation and links the new object to the parent chosen through
		 * setParent.
		 */
		protected void performExtraAction(BOLikeContext context, OmeaObject object, StandardForm form) throws OmeaException {
			object.setReference("type", parent);
		}
	}

	/**
	 * Form-type selectors for createForm, a different numbering from the object-type keys above.
	 * JPALIO_CLASSIC shares the compression and compatibility fields with GENERAL_OBJECT.
	 */
	public static final int JPALIO_CLASSIC = 1;
	public static final int GROOVY_SCRIPT = 2;
	public static final int GROOVY_CLASS = 3;

	/**
	 * Uses the GROOVY_CLASS form, so there is no object-type choice and no compression or
	 * compatibility fields. The object type is set in performExtraAction instead.
	 */
	public class CreateGroovyClassAction extends CreateOmeaByFormAction {
		private OmeaObjectId parent;

		public CreateGroovyClassAction(Component parent) {
			super(Objects.this, parent, false, new Property(Action.SMALL_ICON, ResourceManager.getIcon("cool/objects.gif")));
		}

		public void setParent(OmeaObjectId parent) {
			this.parent = parent;
		}

		protected boolean setupFrame(StandardForm form) throws OmeaException {
			// wygeneruj wstępną wartość pola code
			OmeaObjectId type = parent;
			StringBuffer buffer = new StringBuffer(256);
			while (type != null) {
				OmeaObject object = Objects.this.context().get(type);
				buffer.insert(0, '.').insert(0, object.getAttribute("code"));
				type = object.getReference("parent");
			}
			form.setField("code", buffer.toString());
			return true;
		}

		protected void createForm(StandardForm form) {
			Objects.this.createForm(form, GROOVY_CLASS, false);
		}

		/**
		 * Builds a skeleton class from the entered code. The package clause is added only when the
		 * code yields a non-empty package. Changes are committed first. The object is then re-read
		 * from the context, its "tag" reference is followed, and the source is written into that
		 * tag's content.
		 */
		protected void performExtraAction(BOLikeContext context, OmeaObject object, StandardForm form) throws OmeaException {
			StringBuilder builder = new StringBuilder(256);
			String code = (String) form.getField("code");
			String _package = PalioUtils.getPackage(code);
			if (!JavaUtils.isEmpty(_package))
				builder.append("package ").append(_package).append(";\n\n");
			builder.append("import palio.*;\n");
			builder.append("import palio.modules.*;\n");
			builder.append('\n');
			builder.append("public class ").append(PalioUtils.getName(code)).append(" {\n\n}");
			object.setReference("type", parent);
			object.setReference("object-type", PalioMetaData.objectTypes().getObjectId(GROOVY_OBJECT));
			context.commitChanges();
			context.getEditable(context.get(object.getId()).<OmeaObjectId> getReference("tag")).setAttribute("content",
					builder.toString());
		}
	}

	/**
	 * Uses the general form, which offers an object-type choice, but performExtraAction overrides
	 * that type with JAVA_SCRIPT_OBJECT.
	 */
	public class CreateJavaScriptObiectAction extends CreateOmeaByFormAction {
		private OmeaObjectId parent;

		public CreateJavaScriptObiectAction(Component parent) {
			super(Objects.this, parent, false, new Property(Action.SMALL_ICON, ResourceManager.getIcon("cool/objects.gif")));
		}

		public void setParent(OmeaObjectId parent) {
			this.parent = parent;
		}

		protected boolean setupFrame(StandardForm form) throws OmeaException {
			// wygeneruj wstępną wartość pola code
			OmeaObjectId type = parent;
			StringBuffer buffer = new StringBuffer(256);
			while (type != null) {
				OmeaObject object = Objects.this.context().get(type);
				buffer.insert(0, '.').insert(0, object.getAttribute("code"));
				type = object.getReference("parent");
			}
			form.setField("code", buffer.toString());
			return true;
		}

		protected void createForm(StandardForm form) {
			Objects.this.createForm(form, GENERAL_OBJECT, false);
		}

		/**
		 * The initial content is a single newline. As in the Groovy action, the commit comes
		 * before the tag reference is followed.
		 */
		protected void performExtraAction(BOLikeContext context, OmeaObject object, StandardForm form) throws OmeaException {
			StringBuilder builder = new StringBuilder(256);
			builder.append('\n');
			object.setReference("type", parent);
			object.setReference("object-type", PalioMetaData.objectTypes().getObjectId(JAVA_SCRIPT_OBJECT));
			context.commitChanges();
			context.getEditable(context.get(object.getId()).<OmeaObjectId> getReference("tag")).setAttribute("content",
					builder.toString());
		}
	}

	/**
	 * Same flow as the JavaScript action, with the object type forced to CSS_OBJECT.
	 */
	public class CreateCssObiectAction extends CreateOmeaByFormAction {
		private OmeaObjectId parent;

		public CreateCssObiectAction(Component parent) {
			super(Objects.this, parent, false, new Property(Action.SMALL_ICON, ResourceManager.getIcon("cool/objects.gif")));
		}

		public void setParent(OmeaObjectId parent) {
			this.parent = parent;
		}

		protected boolean setupFrame(StandardForm form) throws OmeaException {
			// wygeneruj wstępną wartość pola code
			OmeaObjectId type = parent;
			StringBuffer buffer = new StringBuffer(256);
			while (type != null) {
				OmeaObject object = Objects.this.context().get(type);
				buffer.insert(0, '.').insert(0, object.getAttribute("code"));
				type = object.getReference("parent");
			}
			form.setField("code", buffer.toString());
			return true;
		}

		protected void createForm(StandardForm form) {
			Objects.this.createForm(form, GENERAL_OBJECT, false);
		}

		protected void performExtraAction(BOLikeContext context, OmeaObject object, StandardForm form) throws OmeaException {
			StringBuilder builder = new StringBuilder(256);
			builder.append('\n');
			object.setReference("type", parent);
			object.setReference("object-type", PalioMetaData.objectTypes().getObjectId(CSS_OBJECT));
			context.commitChanges();
			context.getEditable(context.get(object.getId()).<OmeaObjectId> getReference("tag")).setAttribute("content",
					builder.toString());
		}
	}

	/**
	 * These fixed choices are shared by all instances. compatibleCurrent is per instance and is
	 * rebuilt each time addCompatibilityField or run is called.
	 */
	private static final UIModelElement<Long> compatible6007 = new UIModelElement<Long>(6007L, Language
			.getText("objects.compatible.6007"));
	private static final UIModelElement<Long> compatible1000 = new UIModelElement<Long>(1000L, Language
			.getText("objects.compatible.1000"));
	private UIModelElement<Long> compatibleCurrent = null;

	/**
	 * The hidden slot holds a numeric version as a Long. The visible combo slot + ".choice" holds
	 * UIModelElement entries. The updater translates in both directions, and its guard flags stop
	 * each write from echoing back.
	 */
	public void addCompatibilityField(final StandardForm form, final String slot) {
		final String currentServerVersionAsString = environment().getSession().getServerVersion();
		int currentServerVersionAsInteger = VersionUtils.decodeVersion(currentServerVersionAsString);
		compatibleCurrent = new UIModelElement<Long>((long) currentServerVersionAsInteger, currentServerVersionAsString + " "
				+ Language.getText("objects.compatible.current"));
		form.addInvisibleField(slot);
		final String slotChoice = slot + ".choice";
		final DefaultComboBoxModel elements = new DefaultComboBoxModel();
		elements.addElement(compatibleCurrent);
		elements.addElement(compatible6007);
		elements.addElement(compatible1000);
		form.addChoiceField(slotChoice, Language.getText("objects.compatible"), elements);
		// Synchronizuje ukryte pole z wersją i widoczne pole wyboru.
		class CompatibleFieldsUpdater implements FormListener, ContextListener, Runnable {
			private boolean ignoreVisibleFieldEvents = false;
			private boolean ignoreInvisibleFieldEvents = false;
			UIModelElement<Long> compatibleTemporary = null;

			public void fieldAdded(FormEvent e) {
			}

			/**
			 * A change to the hidden slot, or to all fields, refreshes the combo unless
			 * updateInvisibleFields caused it. A change of combo choice writes the hidden slot
			 * unless updateVisibleFields or run caused it.
			 */
			public void dataChanged(FormEvent e) {
				final Object fieldId = e.getFieldId();
				if (fieldId.equals(FormEvent.ALL_FIELDS) || fieldId.equals(slot)) {
					if (!ignoreInvisibleFieldEvents) {
						updateVisibleFields();
					}
				} else if (fieldId.equals(slotChoice) && !ignoreVisibleFieldEvents) {
					updateInvisibleFields();
				}
			}

			/**
			 * An empty choice falls back to the decoded current server version, so the hidden
			 * field is given a number when the choice is empty.
			 */
			private void updateInvisibleFields() {
				ignoreInvisibleFieldEvents = true;
				try {
					UIModelElement<Long> value = (UIModelElement<Long>) form.getField(slotChoice);
					form.setField(slot, value != null ? value.getElement()
							: (long) VersionUtils.decodeVersion(environment().getSession().getServerVersion()));
				} finally {
					ignoreInvisibleFieldEvents = false;
				}
			}

			/**
			 * Example mapping: a value equal to current selects current. 7000 adds a temporary
			 * "known" entry at index 1. 6007 selects the 6007 entry. 5000 selects 1000. Null
			 * selects current. Any old temporary entry is removed first, so at most one exists.
			 * Current is checked before the >6007 case.
			 */
			private void updateVisibleFields() {
				ignoreVisibleFieldEvents = true;
				try {
					if (compatibleTemporary != null) {
						elements.removeElement(compatibleTemporary);
						compatibleTemporary = null;
					}
					Long value = (Long) form.getField(slot);
					UIModelElement fittingElement = compatibleCurrent;
					if (value != null) {
						if (value.equals(compatibleCurrent.getElement())) {
							fittingElement = compatibleCurrent;
						} else if (value > 6007L) {
							fittingElement = compatibleTemporary = new UIModelElement<Long>(value,
									VersionUtils.encodeVersion(value.intValue()) + " "
											+ Language.getText("objects.compatible.known"));
							elements.insertElementAt(compatibleTemporary, 1);
						} else if (value.longValue() == 6007L) {
							fittingElement = compatible6007;
						} else {
							fittingElement = compatible1000;
						}
					}
					form.setField(slotChoice, fittingElement);
				} finally {
					ignoreVisibleFieldEvents = false;
				}
			}

			@Override
			public void transactionCommited(TransactionNotice notice) {
			}

			/**
			 * Defers run to the EDT, because context events may arrive on another thread.
			 */
			@Override
			public void contextOpened() {
				SwingUtilities.invokeLater(this);
			}

			@Override
			public void contextClosed() {
			}

			@Override
			public void run() {
				// run sets the guard itself because removing and inserting combo entries may
				// change the selection. Those changes must not be written back into the hidden
				// field.
				ignoreVisibleFieldEvents = true;
				try {
					elements.removeElement(compatibleCurrent);
					String currentServerVersionAsString = environment().getSession().getServerVersion();
					int currentServerVersionAsInteger = VersionUtils.decodeVersion(currentServerVersionAsString);
					compatibleCurrent = new UIModelElement<Long>((long) currentServerVersionAsInteger,
							currentServerVersionAsString + " " + Language.getText("objects.compatible.current"));
					// The current-version entry is rebuilt from the server version and put back at
					// index 0, so it stays first in the list.
					elements.insertElementAt(compatibleCurrent, 0);
					updateVisibleFields();
				} finally {
					ignoreVisibleFieldEvents = false;
				}
			}
		}

		// One updater serves as both form listener and context listener, so all its flags and the
		// temporary entry are shared across both paths.
		final CompatibleFieldsUpdater updater = new CompatibleFieldsUpdater();
		form.addFormListener(updater);
		environment().context().addContextListener(updater);
	}

	/**
	 * The type picks which fields appear. Only GENERAL_OBJECT adds the object-type choice and its
	 * not-null check. Only JPALIO_CLASSIC and GENERAL_OBJECT add the compression and compatibility
	 * fields. skipNameAndCode omits the shared name and code fields.
	 */
	public void createForm(final StandardForm form, final int type, boolean skipNameAndCode) {
		if (type == GENERAL_OBJECT) {
			environment().objectTypes.addChoiceField(form, "object-type", Language.getText("objects.object-type"));
			form.nextLine();
			form.addFormListener(new FormAdapter() {
				// Enables compression and compatibility only while the chosen type is a Palio
				// language. The check runs again on every form data change.
				public void dataChanged(FormEvent e) {
					final OmeaObjectId objectType = (OmeaObjectId) form.getField("object-type");
					form.setFieldEnabled("compression", ObjectTypes.isPalioLanguage(objectType));
					form.setFieldEnabled("compatible", ObjectTypes.isPalioLanguage(objectType));
				}
			});
		}

		if (!skipNameAndCode) {
			Shared.addNameAndCodeFields(form);
		}
		form.addTextAreaField("description", CommonsLanguage.getText("generics.description"), 6, 1152);

		form.nextLine();
		if (type == JPALIO_CLASSIC || type == GENERAL_OBJECT) {
			form.addYesNoField("compression", Language.getText("objects.compression"));
			form.nextLine();
			addCompatibilityField(form, "compatible");
			form.nextLine();
		}

		// The description is limited to 1000 characters whatever the text area allows.
		form.addFieldValidator("description", FieldValidators.maxChars(1000));		

		if (type == GENERAL_OBJECT) {
			form.addFieldValidator("object-type", FieldValidators.notNull());
		}
	}

	/**
	 * Edits with the same general form that CreateObjectAction uses.
	 */
	public class EditObjectAction extends EditOmeaByFormAction {
		public EditObjectAction(Component parent) {
			super(Objects.this, parent, false);
		}

		protected void createForm(StandardForm form) {
			Objects.this.createForm(form, GENERAL_OBJECT, false);
		}
	}
}
