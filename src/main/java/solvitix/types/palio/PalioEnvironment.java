/*
 * Holds one instance of each type handler for the Palio service and builds the shared models they
 * use. Each handler is created in a field initializer and gets this environment. The field
 * initializers run after the superclass constructor. Derived sets and code indexes are created
 * lazily on first request and then kept and reused. putTableColumns and createDefaultContent
 * decide which columns and labels a content model gets, based on the pool id and on whether the
 * pool has code, name or description attributes.
 */
package solvitix.types.palio;

import javax.swing.Icon;

import solvitix.modules.projects.DesignerHistory;
import solvitix.modules.projects.Patches;
import solvitix.modules.tasks.Tasks;
import solvitix.project.Session;

import palio.application.session.OmeaEnvironment;
import palio.services.designer.PalioMetaData;

import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.core.OmeaPool;
import torn.omea.framework.functions.OmeaFunctions;
import torn.omea.framework.models.OmeaContentModel;
import torn.omea.framework.models.OmeaObjectSetModel;
import torn.omea.gui.OmeaPoolSpace;
import torn.omea.gui.functions.AffinityFeature;
import torn.omea.gui.functions.ChoiceFunction;
import torn.omea.gui.functions.FixedFunction;
import torn.omea.gui.functions.Functions;
import torn.omea.gui.functions.StaticFunction;
import torn.omea.gui.models.ObjectFunctionModel;
import torn.omea.gui.models.ResultUnavailableException;
import torn.omea.gui.models.Spaces;
import torn.omea.gui.models.UniqueIndex;
import torn.omea.gui.models.sets.AccessedSetModel;
import torn.omea.gui.models.sets.AccessedSetModel2;
import torn.omea.gui.models.sets.ObjectSetModel;
import torn.util.ResourceManager;

public class PalioEnvironment extends OmeaEnvironment<PalioType, Session> {

// --------------------------------------------------------------------------
// CONSTRUCTOR
// --------------------------------------------------------------------------
	public PalioEnvironment(String service, Session session) {
		super(PalioMetaData.getInstance(), service, session);
	}

// --------------------------------------------------------------------------
// PUBLIC
// --------------------------------------------------------------------------

	// -- Set of Bodies --
	private ObjectSetModel<OmeaObjectId> pageBodies = null;
	public ObjectSetModel pageBodies() {
		if (pageBodies == null)
			pageBodies = (ObjectSetModel)new
				AccessedSetModel((ObjectSetModel)pages.all(),pages.reference("body"));

		return pageBodies;
	}
		
	// -- Map : Key -> Object --
	private UniqueIndex<OmeaObjectId, Object> codeToObject = null;
	/**
	 * Lazily built unique index from an object's "code" attribute to the object, over all objects.
	 * It is kept after the first call.
	 */
	public UniqueIndex<OmeaObjectId, Object> codeToObject() {
		if (codeToObject == null)
			codeToObject = new UniqueIndex((ObjectSetModel)objects.all(), objects.attribute("code"));

		return codeToObject;
	}

	// -- Map : Key -> Page --
	private UniqueIndex<OmeaObjectId, Object> codeToPage = null;
	/**
	 * Same as codeToObject, but over all pages and their "code" attribute.
	 */
	public UniqueIndex<OmeaObjectId, Object> codeToPage() {
		if (codeToPage == null)
			codeToPage = new UniqueIndex((ObjectSetModel)pages.all(), pages.attribute("code"));

		return codeToPage;
	}
	
	private OmeaObjectSetModel taskObjects = null;
	/**
	 * Lazily built set of what tasks point at through their "object" reference. It feeds the task
	 * flag in the objects columns.
	 */
	public OmeaObjectSetModel taskObjects()
	{
		if( taskObjects == null )
			taskObjects = new AccessedSetModel2(tasks.all(),"object");
			
		return taskObjects;
	}

	public static final ObjectFunctionModel<Object, Icon> icon_folder = Functions.fixed(ResourceManager.getIcon("small/folder.gif"));
	public static final ObjectFunctionModel<Object, Icon> icon_folder_teal = Functions.fixed(ResourceManager.getIcon("small/folder-teal.gif"));
	public static final ObjectFunctionModel<Object, Icon> icon_task = Functions.fixed(ResourceManager.getIcon("cool/tasks.gif"));
	public static final ObjectFunctionModel<Object, Icon> icon_key = Functions.fixed(ResourceManager.getIcon("cool/key.gif"));
	public static final ObjectFunctionModel<Object, Icon> icon_page = Functions.fixed(ResourceManager.getIcon("cool/page.gif"));
	/**
	 * Fixed function with a null icon, used as the "nothing to show" branch of icon choices.
	 */
	public static final ObjectFunctionModel<Object, Icon> icon_empty = (ObjectFunctionModel)new FixedFunction(null,Spaces.javaClass(Icon.class));

	/**
	 * The typeId checks are separate ifs, not else-ifs. For example, "objects" gets its own
	 * columns and, since that pool has a code attribute, the code column too.
	 */
	public void putTableColumns(OmeaContentModel content, String typeId) {
		// this method helps to set up the standard columns
		// in the default OmeaContentModels
		if (typeId.equals("objects")) {
			content.add("object-type", OmeaFunctions.reference(pool(typeId), "object-type"));
			// The per-row icon comes from the "object-type" column added just above, read back
			// from the same content model, so that column must be added first.
			content.add("icon",new StaticFunction<OmeaObjectId,Object>(Spaces.omeaPool(PalioMetaData.objects()),Spaces.javaClass(Icon.class)) {
				@SuppressWarnings("unchecked")
				public Object getResult(OmeaObjectId object) throws ResultUnavailableException {
					return ObjectTypes.getIconForType((OmeaObjectId)content.getContent(object,"object-type"));
				}
			});
			// The nested choice means a page body gets the page icon even if a task also refers to
			// it. Only objects that are not page bodies are checked against taskObjects, and
			// anything else gets the empty icon.
			content.add("flag",
				(ObjectFunctionModel)new ChoiceFunction(
					(ObjectFunctionModel)new AffinityFeature(pageBodies()),
					icon_page,
					(ObjectFunctionModel)new ChoiceFunction(
						(ObjectFunctionModel)new AffinityFeature((ObjectSetModel)taskObjects()),
						icon_task,
						icon_empty
					)
				)
			);
		}

		if (typeId.equals("pages")) {
			content.add("isProtected", OmeaFunctions.attribute(context().getMetaData().getPool("pages"), "protected"));
			// The icon is chosen from the "isProtected" slot added above: the key icon when the
			// page is protected, and the empty icon otherwise.
			content.add("icon",
				(ObjectFunctionModel)new ChoiceFunction(
					content.extractSlot("isProtected"), 
					icon_key,
					icon_empty
				)
			);
		}
		
		if (typeId.equals("privs"))
			content.add("icon",icon_key);
		
		if (pool(typeId).isAttribute("code"))
			content.add("code", OmeaFunctions.attribute(pool(typeId), "code"));
	}
	
	/**
	 * Requires the items' space to be an OmeaPoolSpace, since the cast below fails otherwise.
	 * Pools with a code show code as title and name as info. The "mime types" pool shows name and
	 * value. Every other pool shows only the name.
	 */
	public OmeaContentModel createDefaultContent(ObjectSetModel<OmeaObjectId> items) {
		OmeaContentModel content = new OmeaContentModel(items, context());
		OmeaPool pool = ((OmeaPoolSpace) items.getSpace()).getPool();

		if (pool.isAttribute("code")) {
			content.add("title", OmeaFunctions.attribute(pool, "code"));
			content.add("info", OmeaFunctions.attribute(pool, "name"));
		}
		else if (pool.getId().equals("mime types")) {
			content.add("title", OmeaFunctions.attribute(pool, "name"));
			content.add("info", OmeaFunctions.attribute(pool, "value"));
		}
		else
			content.add("title", OmeaFunctions.attribute(pool, "name"));

		if (pool.isAttribute("description"))
			content.add("hint", OmeaFunctions.attribute(pool, "description"));

		return content;
	}

// --------------------------------------------------------------------------
// MEMBERS
// --------------------------------------------------------------------------
	public final Pages pages = new Pages(this);
	public final Objects objects = new Objects(this);
	public final Media media = new Media(this);
	public final Types types = new Types(this);
	public final ObjectTypes objectTypes = new ObjectTypes(this);
	public final TaskGroups taskGroups = new TaskGroups(this);
	public final Tasks tasks = new Tasks(this);
	public final Privs privs = new Privs(this);
	public final Roles roles = new Roles(this);
	public final Globals globals = new Globals(this);
	public final Patches patches = new Patches(this);
	public final MimeTypes mimeTypes = new MimeTypes(this);
	public final DesignerUsers designerUsers = new DesignerUsers(this);
    public final DesignerUserRoles designerRoles = new DesignerUserRoles(this);
    public final DesignerHistory history = new DesignerHistory(this);
}
