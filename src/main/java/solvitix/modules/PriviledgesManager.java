/*
 * Builds the Swing module for browsing and editing privileges, with a selector over all privileges
 * beside an entity editor. The editor joins a properties form with two pair editors: one over the
 * "pages privs" relation and one over "privs roles". Both pair editors follow the selector's
 * current choice. When the session lacks the designer role, the forms and pair editors are made
 * read-only. showItem lets other code move the selection to a given object id.
 */
package solvitix.modules;

import java.awt.Container;

import javax.swing.JPanel;

import solvitix.gui.GenericComponents;
import solvitix.gui.editor.DefaultPairEditor;
import solvitix.main.Module;
import solvitix.project.Session;
import solvitix.util.Language;
import solvitix.util.Shared;

import palio.application.editors.Editors;
import palio.application.gui.Borders;
import palio.application.util.CommonsLanguage;
import palio.application.util.Navigable;

import torn.dynamic.Dynamic;
import torn.dynamic.MethodInvocation;
import torn.gui.GUIUtils;
import torn.gui.form.FieldValidators;
import torn.gui.form.Form;
import torn.gui.form.StandardForm;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.gui.editors.Editor;
import torn.omea.gui.selectors.Selector;
import torn.util.VetoException;

public class PriviledgesManager extends Module implements Navigable {
    // ***********************************************************************************************
    // FIELDS
    // ***********************************************************************************************
    private final Selector privSelector;
    private final Editor privEditor;

    private final Session context;

    // ***********************************************************************************************
    // CONSTRUCTION
    // ***********************************************************************************************
    public PriviledgesManager(Session context) {
        super(context, "PRIVILEDGES_MANAGER", Language.getText("privs.module-title"));

        this.context = context;

        // Order matters here: createPriviledgeEditor wires its pair editors and the entity editor
        // to privSelector, so the selector must exist first or they would receive null.
        privSelector = createPriviledgeSelector();
        privEditor = createPriviledgeEditor();
    }

    // ***********************************************************************************************
    // METHODS
    // ***********************************************************************************************
    public Container createContentPane() {
        return GenericComponents.createSelectorEditorPane(privSelector, privEditor, 0.4F);
    }

    public void requestFocus() {
        privSelector.getControl().requestFocus();
    }

    // ***********************************************************************************************
    // FACTORY METHODS
    // ***********************************************************************************************
    private Selector createPriviledgeSelector() {
        // The item factory invokes createPriviledgeForm reflectively by name with Boolean.FALSE.
        // That method must therefore stay public and keep its name and its single boolean
        // parameter. The form it yields has no ID field.
        return GenericComponents.createPalioTableSelectionPane(
                session.palio(),
                Language.getText("privs.module-title"),
                session.palio().privs.all(),
                Dynamic.factory(new MethodInvocation(this, "createPriviledgeForm"),
                new Object[]{Boolean.FALSE}),
                null, null, null,
                isReadOnly());
    }

    private Editor createPriviledgeEditor() {
        JPanel pane = GUIUtils.createVerticalPanel();

        // Pair editor over the "pages privs" relation with "page" and "priv" as its two sides;
        // connecting it to the selector makes it follow the selected privilege.
        DefaultPairEditor privsPages = new DefaultPairEditor(Language.getText("privs.accessible-pages"), session.palio(),
                "pages privs", "page", "priv", isReadOnly());
        Editors.connectSelectorToEditor(privsPages, privSelector);

        pane.add(privsPages.getPane());

        // Same setup over "privs roles"; RolesManager edits that relation too, passing the two
        // side names in reverse order.
        DefaultPairEditor privsRoles = new DefaultPairEditor(Language.getText("privs.supported-roles"), session.palio(),
                "privs roles", "role", "priv", isReadOnly());
        Editors.connectSelectorToEditor(privsRoles, privSelector);
        pane.add(privsRoles.getPane());

        pane.setBorder(Borders.empty4Pixels);


        // Here the properties form is built with true, so the selected privilege's ID shows
        // read-only above the other fields, and the pair-editor panel is placed alongside it.
        return Editors.createDefaultEntityEditor(
                session.palio().sharedLocalContext(),
                privSelector,
                Editors.createFormEditorModule(CommonsLanguage.getText("generics.properties"),
                        session.palio().sharedLocalContext(),
                        createPriviledgeForm(true), pane));
    }

    /**
     * Builds a fresh form on every call: the selector's factory asks for it with false, the editor
     * with true.
     */
    public Form createPriviledgeForm(boolean addIdField) {
        StandardForm form = new StandardForm();

        if(addIdField)
            form.addStringField("ID", "ID", StandardForm.READ_ONLY);

        session.palio().types.addChoiceField(form, "type",
                Language.getText("types.single"), true, isReadOnly());
        Shared.addNameAndCodeFields(form);

        form.addTextAreaField
                ("description", CommonsLanguage.getText("generics.description"),
                        6, 1168);

        form.addBevelSeparator();

        // Description is capped at 1000 characters by this validator, separately from the text
        // area's sizing arguments.
        form.addFieldValidator("description", FieldValidators.maxChars(1000));

        // Applied last so every field added above, including the shared name and code fields,
        // becomes non-editable together.
        if (isReadOnly()) form.setEditable(false);

        return form;
    }

    // ***********************************************************************************************
    // UTILITY METHODS
    // ***********************************************************************************************
    public void showItem(Object item) {
        // Only object ids are acted on; any other item is ignored without error.
        if (item instanceof OmeaObjectId) {
            try {
                privSelector.setSelectedItem(item);
            } catch (VetoException ex) {
                // A vetoed selection change is swallowed, so showItem returns normally and the
                // caller gets no sign the item was not shown.
                ;
            }
        }
    }

    private boolean isReadOnly() {
        // Evaluated on each call rather than cached, so every component built reflects the
        // session's roles at that moment.
        return !session.hasRoles(false, "designer");
    }
}
