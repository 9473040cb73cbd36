/*
 * Shows a form of page attributes (name, code, choice fields for MIME type, header and body, and
 * yes/no flags) in a scroll pane and connects it to a shared edit context. The inner Bridge is
 * registered with the context at construction and must be unregistered through dispose.
 * startEditing asks the context to load an item into the bridge, which fills the form through
 * setContent, and stopEditing asks the context to clear it. Form edits are reported as content
 * changes through the bridge, and getContent packs the form into a Data object stamped with the
 * current time. The edited item id lives in the outer class and is read and written only by the
 * bridge.
 */
package solvitix.modules.object;

import java.awt.Component;
import java.util.Date;

import javax.swing.JScrollPane;

import solvitix.project.Session;
import solvitix.types.palio.PalioEnvironment;
import solvitix.util.Data;
import solvitix.util.Language;
import solvitix.util.Shared;

import palio.application.gui.Borders;
import palio.application.util.Messages;

import torn.editor.context.AbstractEditor;
import torn.editor.context.EditContext;
import torn.editor.context.StorageException;
import torn.gui.form.Form;
import torn.gui.form.FormEvent;
import torn.gui.form.FormListener;
import torn.gui.form.StandardForm;
import torn.omea.gui.editors.Editor;
import torn.util.Disposable;

public class PagePropertiesEditor implements Editor, Disposable
{
	
	private EditContext editContext;
	private final Bridge bridge;
	/**
	 * Id of the item the bridge currently shows; set by setContent and reset to null by
	 * clearContent.
	 */
	private Object editedItemID;
	private final Component pane;


	
	public PagePropertiesEditor(Session context, EditContext editContext, boolean auditing)
	{

		this.editContext = editContext;

		// The form starts disabled and only becomes editable once the bridge receives non-null
		// content.
		Form form = createAttributesForm(context, false, auditing);
		bridge = new Bridge(form);
		// Registration lets the context call back into the bridge; dispose undoes it.
		editContext.register(bridge);

		pane = new JScrollPane(form.getPane());

	}


	public void dispose()
	{
		editContext.unregister(bridge);
	}


	public void cancelEditing()
	{}


	public Component getPane()
	{
		return pane;
	}


	public void startEditing(Object item)
	{
		try
		{
			editContext.setEditedItem(bridge, item);
		}
		catch (StorageException ex)
		{
			// The edited item is cleared in the context before the error is shown, so no
			// half-loaded item stays attached to the bridge.
			editContext.clearEditedItem(bridge);
			Messages.showErrorMessage(ex);
		}
	}


	public void stopEditing()
	{
		editContext.clearEditedItem(bridge);
	}

	

	/**
	 * Adapter driven by the edit context: it reports the edited item, exports and imports form
	 * data, and turns form changes into content-changed notifications.
	 */
	final class Bridge extends AbstractEditor implements FormListener
	{

		final Form form;


		Bridge(Form form)
		{
			this.form = form;
			form.setEnabled(false);
			form.addFormListener(this);
		}



        public String getContentType()
		{
			return "PAGE_PROPERTIES";
		}


		public Object getEditedItem()
		{
			return editedItemID;
		}


		public Object getContent()
		{
            Data data = new Data(form);
            // Each export stamps lastUpdated with the time of the call, so two calls on unchanged
            // fields still give different values.
            data.setField("lastUpdated", new Date());
			return data;
		}


		public void clearContent()
		{
			// Only acts while an item is loaded, so repeated clears do nothing.
			if (editedItemID != null)
			{
				editedItemID = null;
				form.clear();
				form.setEnabled(false);
			}
		}


		public void setContent(Object itemID, Object newContent)
		{
			editedItemID = itemID;
			// Null content still records the item id but leaves the form empty and disabled.
			if (newContent != null)
			{
				// Content that is not a Data object throws ClassCastException here.
				form.importData((Data)newContent);
				form.setEnabled(true);
			}
			else
			{
				form.clear();
				form.setEnabled(false);
			}
		}


		// _____________________________________________________ implementation of FormListener

		public void fieldAdded(FormEvent e)
		{}


		public void dataChanged(FormEvent e)
		{
		    fireContentChanged();
		}

	}
	
	

	/**
	 * Static so the same field set can be built elsewhere; the session supplies the Palio
	 * environment whose lists feed the choice fields, and with auditing set the returned form is
	 * read-only.
	 */
	public static Form createAttributesForm(Session context, boolean isNew, boolean auditing)
	{

		PalioEnvironment env = context.palio();

		StandardForm form = new StandardForm();
		form.setProperty(StandardForm.BORDER, Borders.empty);

		Shared.addNameAndCodeFields(form);
		Shared.addChoiceField(env, form, "mimeType", Language.getText("mime-type.title"), "mime types", false);
		Shared.addChoiceField(env, form, "header", Language.getText("pages.header"), "objects", false);
		Shared.addChoiceField(env, form, "body", Language.getText("pages.body"), "objects", false);
		form.addYesNoField("protected", Language.getText("pages.protected"));
		form.addYesNoField("noChecksum", Language.getText("pages.noChecksum"));
		form.addYesNoField("binary", Language.getText("pages.binary"));
        form.addYesNoField("noRefresh", Language.getText("pages.noRefresh"));
        form.addYesNoField("langCategoryCode", Language.getText("pages.langCategoryCode"));

		if (auditing)
		{
			form.setEditable(false); // don't allow editing
		}

		return form;

	}

}
