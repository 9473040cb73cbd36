/*
 * Defines how pages are shown and edited in the designer. Content and presentation models show a
 * page by its code and name, with a hint that joins the numeric ID and the description. The inner
 * Swing actions open forms that create or edit pages, jump to a page's header or body, or set the
 * session's default page. Create forms start the code with the dotted codes of the parent folder
 * chain, and the new page is linked back to that folder through its "type" reference. The combined
 * create action stores a new object and then a page whose body is that object, and removes the
 * object again if the page cannot be stored.
 */
package solvitix.types.palio;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

import solvitix.gui.actions.CreateOmeaByFormAction;
import solvitix.gui.actions.EditOmeaByFormAction;
import solvitix.gui.actions.FormBasedAction;
import solvitix.types.palio.extra.CodePriorityManager;
import solvitix.types.util.DisplayShortCodeConfiguration;
import solvitix.util.Language;
import solvitix.util.Shared;

import palio.application.util.BOLikeContext;
import palio.application.util.DataTransfer;
import palio.application.util.Messages;
import palio.services.designer.PalioMetaData;

import torn.gui.form.StandardForm;
import torn.omea.framework.core.OmeaObject;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.core.std.SimplePool;
import torn.omea.framework.errors.OmeaException;
import torn.omea.framework.functions.OmeaFunctions;
import torn.omea.framework.functions.OmeaIdFunction;
import torn.omea.framework.functions.Reference;
import torn.omea.framework.models.DefaultContentModel;
import torn.omea.framework.queries.Queries;
import torn.omea.gui.ObjectSpace;
import torn.omea.gui.functions.DynamicFunction;
import torn.omea.gui.functions.PathFunction;
import torn.omea.gui.functions.StaticFunction;
import torn.omea.gui.models.ObjectContentModel;
import torn.omea.gui.models.ObjectFunctionModel;
import torn.omea.gui.models.ResultUnavailableException;
import torn.omea.gui.models.Spaces;
import torn.omea.gui.models.presentation.DefaultPresentation;
import torn.omea.gui.selectors.Selector;
import torn.omea.utils.JavaUtils;
import torn.util.Property;
import torn.util.ResourceManager;
import torn.util.VetoException;

public class Pages extends PalioType {

// --------------------------------------------------------------------------
// CONSTRUCTOR
// --------------------------------------------------------------------------
	public Pages(PalioEnvironment context) {
		super(context,"pages");
	}

// --------------------------------------------------------------------------
// PUBLIC
// --------------------------------------------------------------------------
	private ObjectFunctionModel<OmeaObjectId,String> codeFunction()
	{
		ObjectFunctionModel<OmeaObjectId,?> codeFun = attribute("code" );
		OmeaIdFunction source = OmeaFunctions.self(pool());
		ObjectFunctionModel<OmeaObjectId,?> pathFun = generator().convert(
			new PathFunction(
				new Reference(source,"type"),
				OmeaFunctions.reference("parent",source),
				OmeaFunctions.attribute("code", source)
			)
		);
	
	
		return new DynamicFunction<OmeaObjectId, String>()
		{
			public ObjectSpace getParameterSpace() {
				return Spaces.omeaPool(PalioMetaData.objects());
			}
	
			public ObjectSpace getResultSpace() {
				return Spaces.javaClass(Color.class);
			}
	
			@Override
			public String getResult(OmeaObjectId object) throws ResultUnavailableException {
				String code = (String) codeFun.getResult(object);
				
				// strip the parent path prefix when short codes are displayed
				if (DisplayShortCodeConfiguration.isDisplayShortCodeInTree()){
					String path = (String) pathFun.getResult(object);
					
					if (code.startsWith(path+".")){
						code = code.substring(path.length()+1);
					}
				}
	
				return code;
			}
		};
	}
	
	/**
	 * Builds the tree and list content: a fixed page icon, the configured code as title, the name
	 * as info, and a hint made from the pool key and the description.
	 */
	@Override
	public ObjectContentModel<OmeaObjectId> createContent(boolean treeView) 
	{
		DefaultContentModel<OmeaObjectId> content = new DefaultContentModel<OmeaObjectId>(space());
		content.add("icon",PalioEnvironment.icon_page);
		content.add("title", DisplayShortCodeConfiguration.codeFunction(this) );
		content.add("info", attribute("name"));
		ObjectFunctionModel<OmeaObjectId,?> description = attribute("description");
		
		// The hint always shows the ID. For key 42 with description "Main" it gives "ID: 42.
		// Main", and with an empty description only "ID: 42". The cast to SimplePool.Id assumes
		// every row comes from a simple pool.
		content.add("hint", new StaticFunction(space(),Spaces.string()){
			@SuppressWarnings("unchecked")
			public Object getResult(Object object) throws ResultUnavailableException {
				String _description = (String) description.getResult((OmeaObjectId)object);
				Object key = ((SimplePool.Id)object).getKey();
				return JavaUtils.isEmpty(_description) ?
					"ID: " + key :
					"ID: " + key + ". " + _description;
			}
		});
		
		return content;
	}
	
    public DefaultPresentation<OmeaObjectId> createPresentation(boolean treeView) {
	    DefaultPresentation<OmeaObjectId> content = new DefaultPresentation<OmeaObjectId>(space());
	    content.setIcon(PalioEnvironment.icon_page);
	    // CodePriorityManager gets both the name and the configured code function and decides how
	    // they are shown. The hint below uses the same ID-plus-description format as
	    // createContent.
	    CodePriorityManager.install(content,attribute("name",String.class),DisplayShortCodeConfiguration.codeFunction(this));
	    ObjectFunctionModel<OmeaObjectId,?> description = attribute("description");
        
	    content.setHint(new StaticFunction(space(),Spaces.string()){
            @SuppressWarnings("unchecked")
            public Object getResult(Object object) throws ResultUnavailableException {
                String _description = (String) description.getResult((OmeaObjectId)object);
                Object key = ((SimplePool.Id)object).getKey();
                return JavaUtils.isEmpty(_description) ?
                    "ID: " + key :
                    "ID: " + key + ". " + _description;
            }
        });
        
        return content;
    }
	
// --------------------------------------------------------------------------
// INNER CLASSES
// --------------------------------------------------------------------------

	public class GoToBodyOrHeaderAction extends AbstractAction
	{
		private OmeaObjectId item;
		private final Selector selector;
		private final boolean header;
		
		/**
		 * Must be called before the action fires. The reference is looked up at once only to
		 * decide whether the action is enabled, so a page without the chosen reference, or one
		 * whose lookup fails, gives a disabled action.
		 */
		public void setItem(OmeaObjectId item) {
			this.item = item;
			OmeaObjectId target;
			
			try {
				target = Pages.this.context().get(item).getReference(header ? "header" : "body");
			}
			catch (OmeaException e) {
				Messages.showErrorMessage(e);
				target = null;
			}
			
			setEnabled(target != null);
		}

		public GoToBodyOrHeaderAction(Selector selector,boolean header)
		{
			this.selector = selector;
			this.header = header;
			putValue(Action.SMALL_ICON,ResourceManager.getIcon("cool/objects.gif"));
		}
		
	    public void actionPerformed(ActionEvent e) {
	    	OmeaObjectId target;
	    	
            try {
                // The reference is read again rather than cached, so the jump uses its value at
                // click time, not at setItem time.
                target = Pages.this.context().get(item).getReference(header ? "header" : "body");
            }
            catch (OmeaException ex) {
                Messages.showErrorMessage(ex);
                target = null;
            }
            
	    	if (target != null)
	    		try {
	    			// If the selector vetoes the change, the exception is dropped and the current
	    			// selection stays.
	    			selector.setSelectedItem(target);
	    		}
	    		catch (VetoException t) {
	    		}
	    }
	}
	
	/**
	 * Create-page action. Call setParent with the folder first: it seeds the code field and
	 * becomes the new page's "type".
	 */
	public class CreatePageAction extends CreateOmeaByFormAction {
		private OmeaObjectId parent;
		
		public CreatePageAction(Component parent) {
			super(Pages.this,parent,true,new Property(Action.SMALL_ICON,ResourceManager.getIcon("cool/page.gif")));
		}
		public void setParent(OmeaObjectId parent) {
			this.parent = parent;
		}
		
		@Override
		protected boolean setupFrame(StandardForm form) throws OmeaException {
			// -- prefix the code with the codes of the parent folders --
			OmeaObjectId type = parent;
			StringBuffer buffer = new StringBuffer(256);

			while (type != null) {
				OmeaObject object = Pages.this.context().get(type);
				buffer.insert(0,'.').insert(0,object.getAttribute("code"));
				type = object.getReference("parent");
			}
			
			form.setField("code",buffer.toString());
			return true;
		}
		@Override
		protected void createForm(StandardForm form) {
			Pages.this.createForm(form,false);
		}
		@Override
		protected void performExtraAction(BOLikeContext context, OmeaObject createdObject, StandardForm form) throws OmeaException {
			// -- assign newly created page to the source folder --
			createdObject.setReference("type",parent);
		}
	}
	
	/**
	 * Builds one form with page fields and object fields, then stores a new object and a page
	 * whose body points at it.
	 */
	public class CreatePageWithObjectAction extends FormBasedAction
	{
		private OmeaObjectId parent;
		
		public CreatePageWithObjectAction(Component parent) {
			super(Pages.this.lang("creation-with-object"),Pages.this.lang("creation-with-object"),parent,true,new Property(Action.SMALL_ICON,ResourceManager.getIcon("cool/page.gif")));
		}
		public void setParent(OmeaObjectId parent) {
			this.parent = parent;
		}
		
		@Override
		protected boolean setupFrame(StandardForm form) throws OmeaException {
			// -- prefix the code with the codes of the parent folders --
			OmeaObjectId type = parent;
			StringBuffer buffer = new StringBuffer(256);

			while (type != null) {
				OmeaObject object = Pages.this.context().get(type);
				buffer.insert(0,'.').insert(0,object.getAttribute("code"));
				type = object.getReference("parent");
			}
			
			form.setField("code",buffer.toString());
			form.setField("compression",Boolean.TRUE);
			
			if (Pages.this.environment().objectTypes.all().contains(ObjectTypes.jPalioClassicId))
				form.setField("object-type",ObjectTypes.jPalioClassicId);
			
			return true;
		}
		@Override
		protected void createForm(StandardForm form) {
			// Name and code are added once here and the shared page form is told to skip them, so
			// both the page and the object take their name and code from the same fields. The body
			// choice is also skipped, because the body is the object created here.
			Shared.addNameAndCodeFields(form);
			
			form.addBevelHeader(Pages.this.lang("creation-with-object.page-details"));
			
			Pages.this.createForm(form,true);
			
			form.addBevelHeader(Pages.this.lang("creation-with-object.object-details"));
			
			Pages.this.environment().objects.createForm(form,Objects.GENERAL_OBJECT,true);
		}
		
		@Override
		protected void performAction(StandardForm form) throws OmeaException {
			BOLikeContext context = Pages.this.environment().sharedLocalContext();
			OmeaObjectId committed = null;
			try{
				OmeaObject object = context.newTransitoryObject(Queries.all(Pages.this.environment().objects.pool()));
				object.makePermanent();
				// The whole form is exported into the object and later into the page, so fields
				// they share get the same values in both.
				DataTransfer.exportDataToObject(object,form);
				object.setReference("type",parent);
				context.commitChanges();
				committed = object.getId();
				OmeaObject page = context.newTransitoryObject(Queries.all(Pages.this.pool()));
	            page.makePermanent();
	            DataTransfer.exportDataToObject(page,form);
	            page.setReference("type",parent);
				page.setReference("body",object.getId());
				context.commitChanges();
			} catch (OmeaException e){
				// On failure the pending changes are dropped. If the object was already committed,
				// it is made transitory and committed again so no orphan object is left without
				// its page; the original error is then rethrown.
				context.cancelChanges();
				if (committed != null) {
					context.getEditable(committed).makeTransitory();
					context.commitChanges();
				}
				throw e;
			}
		}
	}
	
	/**
	 * Builds the page fields. When the flag is true, the name, code and body fields are left out,
	 * as the caller supplies them.
	 */
	private void createForm(StandardForm form,boolean skipNameCodeAndBodyFields)
	{
		if (skipNameCodeAndBodyFields == false)
			Shared.addNameAndCodeFields(form);
		
		Shared.addChoiceField(environment(),form,"mimeType",Language.getText("mime-type.title"),"mime types",false);
		form.nextLine();
		Shared.addChoiceField(environment(),form,"header",Language.getText("pages.header"),"objects",false);
		form.nextLine();

		if (skipNameCodeAndBodyFields == false)
		{
			Shared.addChoiceField(environment(),form,"body",Language.getText("pages.body"),"objects",false);
			form.nextLine();
		}
		
		form.addYesNoField("protected",Language.getText("pages.protected"));
		form.nextLine();
		form.addYesNoField("noChecksum",Language.getText("pages.noChecksum"));
		form.nextLine();
		form.addYesNoField("binary",Language.getText("pages.binary"));
		form.nextLine();
		form.addYesNoField("noRefresh",Language.getText("pages.noRefresh"));
		form.nextLine();
		form.addYesNoField("langCategoryCode",Language.getText("pages.langCategoryCode"));
		form.nextLine();
	}
	
	public class EditPageAction extends EditOmeaByFormAction {
		public EditPageAction(Component parent) {
			super(Pages.this,parent,true);
		}
		@Override
		protected void createForm(StandardForm form) {
			Pages.this.createForm(form,false);
		}
	}
	
	/**
	 * Makes the selected page the session's default page by its pool key.
	 */
	public class SetAsDefaultPage extends AbstractAction {
		private OmeaObjectId item;
		
		public void setItem(OmeaObjectId item) {
			this.item = item;
			// Only simple-pool ids carry the key that actionPerformed reads, so other ids disable
			// the action.
			setEnabled(item instanceof SimplePool.Id);
		}
		
		public SetAsDefaultPage()
		{
			putValue(Action.SMALL_ICON,ResourceManager.getIcon("cool/pages.gif"));
		}
		
		public void actionPerformed(ActionEvent e) {
			// Assumes the key of a page id is a Long.
			Long defaultPageId = (Long)((SimplePool.Id)item).getKey();
			try {
				Pages.this.environment().getSession().setDefaultPageId(defaultPageId);
				// The confirmation is shown over the source component when there is one, and with
				// no parent otherwise.
				Messages.showInfoMessage(
					e.getSource() instanceof Component ? (Component)e.getSource() : null,
					Language.getText("pages.set-as-default-page.completed")
				);
			}
			catch (OmeaException ex) {
				Messages.showErrorMessage(ex);
			}
		}
	}
}
