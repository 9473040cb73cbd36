/*
 * Edits an object's attributes through a form tied to an EditContext. The inner Bridge is what
 * gets registered with the context: the context pushes content into it with setContent and
 * clearContent, and reads it back with getContent. Form edits are reported to the context through
 * fireContentChanged. startEditing and stopEditing only ask the context to set or clear the
 * bridge's edited item, and editedItemID is shared state between the outer class and Bridge.
 * dispose unregisters the bridge.
 */
package solvitix.modules.object;

import java.awt.Component;
import java.util.Date;

import solvitix.project.Session;
import solvitix.types.palio.PalioEnvironment;
import solvitix.util.Data;
import solvitix.util.Language;

import palio.application.gui.Borders;
import palio.application.util.CommonsLanguage;

import torn.editor.context.AbstractEditor;
import torn.editor.context.EditContext;
import torn.editor.context.StorageException;
import torn.gui.form.FieldValidators;
import torn.gui.form.Form;
import torn.gui.form.FormEvent;
import torn.gui.form.FormListener;
import torn.gui.form.StandardForm;
import torn.omea.gui.editors.Editor;
import torn.util.Disposable;

public class ObjectPropertiesEditor implements Editor, Disposable
{
    private EditContext editContext;
    private final Bridge bridge;
    /**
     * Written only by the Bridge: set by setContent and nulled by clearContent. getEditedItem
     * reports it to the context.
     */
    private Object editedItemID;
    private final Component pane;


    public ObjectPropertiesEditor(final Session context,
                                  final EditContext editContext,
                                  final boolean readOnly)
    {
        super();

        this.editContext = editContext;
        Form form = createAttributesForm(context, false, readOnly);

        bridge = new Bridge(form);
        // The bridge is registered here, before startEditing can pass it to the context.
        editContext.register(bridge);
        pane = form.getPane();
    }


    final class Bridge extends AbstractEditor implements FormListener
    {
        final Form form;

        Bridge(final Form form)
        {
            this.form = form;
            // The form stays disabled until the context supplies content.
            form.setEnabled(false);
            form.addFormListener(this);
        }

        public String getContentType()
        {
            return "PROPERTIES";
        }

        public Object getEditedItem()
        {
            return editedItemID;
        }

        public Object getContent()
        {
            // Builds a fresh Data from the form on every call. lastUpdated is stamped with the
            // time the content is read, not the time the form last changed.
            final Data data = new Data(form);
            data.setField("lastUpdated", new Date());

            return data;
        }

        public void clearContent()
        {
            // The guard makes repeated clears no-ops.
            if (editedItemID != null)
            {
                editedItemID = null;
                form.clear();
                form.setEnabled(false);
            }
        }

        public void setContent(final Object itemID, final Object newContent)
        {
            editedItemID = itemID;

            // With null content the form is cleared and disabled, yet the itemID is still
            // recorded. Example: setContent(id, null) leaves editedItemID equal to id and shows an
            // empty, disabled form.
            if (newContent != null)
            {
                form.importData((Data) newContent);
                form.setEnabled(true);
            }
            else
            {
                form.clear();
                form.setEnabled(false);
            }
        }

        public void fieldAdded(final FormEvent formEvent)
        {
        }

        /**
         * Every form change marks the bridge's content as changed in the edit context.
         */
        public void dataChanged(final FormEvent e)
        {
            fireContentChanged();
        }
    }

    /**
     * In read-only mode the object type is a plain string field; otherwise it is a choice field
     * supplied by env.objectTypes. Name and code are required, with limits of 100 and 256
     * characters, description is capped at 1000, and object type is required.
     */
    public static Form createAttributesForm(final Session context, boolean createUsage, final boolean readOnly) {
        final PalioEnvironment env = context.palio();
        final StandardForm form = new StandardForm();
        form.setProperty(StandardForm.BORDER, Borders.empty);
        if (readOnly)
            form.addStringField("object-type", Language.getText("objects.object-type"), 2);
        else
            env.objectTypes.addChoiceField(form, "object-type", Language.getText("objects.object-type"));
        form.addStringField("name", CommonsLanguage.getText("generics.name"), 2);
        form.addStringField("code", CommonsLanguage.getText("generics.code"), 2);
        form.addTextAreaField("description", CommonsLanguage.getText("generics.description"), 3, 1152);
        form.addYesNoField("compression", Language.getText("objects.compression"));
        env.objects.addCompatibilityField(form, "compatible");

        form.addFieldValidator("name", FieldValidators.notNull());
        form.addFieldValidator("name", FieldValidators.maxChars(100));

        form.addFieldValidator("code", FieldValidators.notNull());
        form.addFieldValidator("code", FieldValidators.maxChars(256));

        form.addFieldValidator("description", FieldValidators.maxChars(1000));
        form.addFieldValidator("object-type", FieldValidators.notNull());

        // Called after every field is added, so the read-only state covers all of them.
        if (readOnly)
            form.setEditable(false);
        return form;
    }

    public void dispose()
    {
        editContext.unregister(bridge);
    }

    public void cancelEditing() {

    }

    public Component getPane()
    {
        return pane;
    }

    public void startEditing(Object item)
    {
        try
        {
            // When the context throws StorageException, the bridge's edited item is cleared
            // instead of letting the exception reach the caller.
            editContext.setEditedItem(bridge, item);
        }
        catch (StorageException ex)
        {
            editContext.clearEditedItem(bridge);
        }
    }

    public void stopEditing()
    {
        editContext.clearEditedItem(bridge);
    }
}
