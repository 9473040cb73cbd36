/*
 * Defines how privileges are shown, created and edited in the designer. The content model shows a
 * key icon, the configured code and the name. The presentation adds a hint that puts the pool ID
 * before the description. The create action fills in the code as the dotted codes of the parent
 * folder chain and links the new privilege to that folder. The create and edit actions share one
 * form with name, code and a description field limited to 1000 characters.
 */
package solvitix.types.palio;

import java.awt.Component;

import javax.swing.Action;

import solvitix.gui.actions.CreateOmeaByFormAction;
import solvitix.gui.actions.EditOmeaByFormAction;
import solvitix.types.palio.extra.CodePriorityManager;
import solvitix.types.util.DisplayShortCodeConfiguration;
import solvitix.util.Shared;

import palio.application.util.BOLikeContext;
import palio.application.util.CommonsLanguage;

import torn.gui.form.FieldValidators;
import torn.gui.form.StandardForm;
import torn.omea.framework.core.OmeaObject;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.core.std.SimplePool;
import torn.omea.framework.errors.OmeaException;
import torn.omea.framework.models.DefaultContentModel;
import torn.omea.gui.functions.Functions;
import torn.omea.gui.functions.StaticFunction;
import torn.omea.gui.models.ObjectContentModel;
import torn.omea.gui.models.ObjectFunctionModel;
import torn.omea.gui.models.ResultUnavailableException;
import torn.omea.gui.models.Spaces;
import torn.omea.gui.models.presentation.DefaultPresentation;
import torn.omea.utils.JavaUtils;
import torn.util.Property;
import torn.util.ResourceManager;

public class Privs extends PalioType {

// --------------------------------------------------------------------------
// CONSTRUCTOR
// --------------------------------------------------------------------------
	public Privs(PalioEnvironment context) {
		super(context,"privs");
	}

// --------------------------------------------------------------------------
// PUBLIC
// --------------------------------------------------------------------------

	@Override
	public ObjectContentModel<OmeaObjectId> createContent(boolean treeView) 
	{
		DefaultContentModel<OmeaObjectId> content = new DefaultContentModel<OmeaObjectId>(space());
		content.add("icon",Functions.fixed(ResourceManager.getIcon("cool/key.gif")));
		content.add("info", attribute("name"));
		content.add("title",  DisplayShortCodeConfiguration.codeFunction(this));
		content.add("hint",  attribute("description"));
		
		return content;
	}
	
	public DefaultPresentation<OmeaObjectId> createPresentation(boolean treeView) {
	    DefaultPresentation<OmeaObjectId> content = new DefaultPresentation<OmeaObjectId>(space());
	    content.setIcon(PalioEnvironment.icon_key);
	    CodePriorityManager.install(content,attribute("name",String.class),DisplayShortCodeConfiguration.codeFunction(this));
        ObjectFunctionModel<OmeaObjectId,?> description = attribute("description");
        
        content.setHint(new StaticFunction(space(),Spaces.string()){
            @SuppressWarnings("unchecked")
            public Object getResult(Object object) throws ResultUnavailableException {
                // For key 7 with description "Admin" the hint is "ID: 7. Admin". An empty
                // description gives only "ID: 7". The row id must be a SimplePool.Id.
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
	
	public class CreatePrivAction extends CreateOmeaByFormAction {
		private OmeaObjectId parent;
		
		public CreatePrivAction(Component parent) {
			super(Privs.this,parent,false,new Property(Action.SMALL_ICON,ResourceManager.getIcon("cool/key.gif")));
		}
		public void setParent(OmeaObjectId parent) {
			this.parent = parent;
		}
		@Override
		protected boolean setupFrame(StandardForm form) throws OmeaException {

			// -- prefix the code with the codes of the parent folders --
			OmeaObjectId type = parent;
			StringBuffer buffer = new StringBuffer(256);

			// Each pass puts the next higher folder's code and a dot in front. For parent "sec"
			// inside "app" the field starts as "app.sec.". With a null parent the field stays
			// empty.
			while (type != null) {
				OmeaObject object = Privs.this.context().get(type);
				buffer.insert(0,'.').insert(0,object.getAttribute("code"));
				type = object.getReference("parent");
			}
			
			form.setField("code",buffer.toString());
			
			return true;
		}
		@Override
		protected void createForm(StandardForm form) {
			Privs.this.createForm(form);
		}
		@Override
		protected void performExtraAction(BOLikeContext context, OmeaObject createdObject, StandardForm form) throws OmeaException {
			// -- assign newly created privilege to the source folder
			createdObject.setReference("type",parent);
		}
	}
	
	

		public class EditPrivAction extends EditOmeaByFormAction {
			public EditPrivAction(Component parent) {
				super(Privs.this,parent,false);
			}
			@Override
			protected void createForm(StandardForm form) {
				Privs.this.createForm(form);
			}
		}


		/**
		 * Shared by the create and edit actions, so both show the same fields and rules.
		 */
		private void createForm(StandardForm form)
		{
			Shared.addNameAndCodeFields(form);
		
			form.addTextAreaField("description", CommonsLanguage.getText("generics.description"), 6, 1168);
			form.addBevelSeparator();
			// The validator rejects descriptions longer than 1000 characters when the form is
			// checked.
			form.addFieldValidator("description",FieldValidators.maxChars(1000));
		}

	
}
