/*
 * Builds the Swing module for browsing and editing roles, with a selector over all roles beside an
 * entity editor. The editor holds a properties form and one pair editor for the role's privileges.
 * It mirrors the privileges module, but the selector and editor are created by field initializers
 * rather than in the constructor body. Editing is disabled when the session lacks the designer
 * role, and showItem moves the selection to a given object id.
 */
package solvitix.modules;

import java.awt.Container;

import javax.swing.JPanel;

import solvitix.gui.GenericComponents;
import solvitix.gui.editor.DefaultPairEditor;
import solvitix.main.Module;
import solvitix.project.Session;
import solvitix.util.Language;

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

public class RolesManager extends Module implements Navigable {
    // ***********************************************************************************************
    // FIELDS
    // ***********************************************************************************************
    private final Selector roleSelector = createRoleSelector();
    private final Editor roleEditor = createRoleEditor();

    // ***********************************************************************************************
    // CONSTRUCTION
    // ***********************************************************************************************
    public RolesManager(Session context) {
        // The context argument is only passed to the superclass; unlike the privileges module, no
        // field of its own keeps it.
        super(context, "ROLES_MANAGER", Language.getText("roles.module-title"));
    }

    // ***********************************************************************************************
    // METHODS
    // ***********************************************************************************************
    public Container createContentPane() {
        return GenericComponents.createSelectorEditorPane(roleSelector, roleEditor, 0.4F);
    }

    public void requestFocus() {
        roleSelector.getControl().requestFocus();
    }

    // ***********************************************************************************************
    // FACTORY METHODS
    // ***********************************************************************************************
    private Selector createRoleSelector() {
        // The factory invokes createRoleForm reflectively with Boolean.FALSE, so that method must
        // stay public with this name and one boolean parameter; its form omits the ID field.
        return GenericComponents.createPalioTableSelectionPane(
                session.palio(),
                Language.getText("roles.module-title"),
                session.palio().roles.all(),
                Dynamic.factory(new MethodInvocation(this, "createRoleForm"),
                new Object[]{Boolean.FALSE}),
                null, null, null,
                isReadOnly());
    }

    private Editor createRoleEditor() {
        JPanel pane = GUIUtils.createVerticalPanel();

        // Same "privs roles" relation the privileges module edits, but with "priv" and "role"
        // given in the opposite order.
        DefaultPairEditor rolesPrivs = new DefaultPairEditor(Language.getText("roles.has-privs"), session.palio(),
                "privs roles", "priv", "role", isReadOnly());
        Editors.connectSelectorToEditor(rolesPrivs, roleSelector);
        pane.add(rolesPrivs.getPane());

        pane.setBorder(Borders.empty4Pixels);

        return Editors.createDefaultEntityEditor(
                session.palio().sharedLocalContext(),
                roleSelector,
                Editors.createFormEditorModule(CommonsLanguage.getText("generics.properties"),
                        session.palio().sharedLocalContext(),
                        createRoleForm(true), pane));
    }

    /**
     * Unlike the privilege form, there is no type field and no shared name/code helper; name and
     * displayName are plain string fields.
     */
    public Form createRoleForm(boolean addIdField) {
        StandardForm form = new StandardForm();

        if (addIdField)
            form.addStringField("ID", "ID", StandardForm.READ_ONLY);

        form.addStringField("name", CommonsLanguage.getText("generics.name"));
        form.addStringField("displayName", Language.getText("roles.displayName"));
        form.addTextAreaField
                ("description", CommonsLanguage.getText("generics.description"),
                        6, 1168);

        form.addBevelSeparator();

        // Name is limited to 100 characters and description to 1000, while displayName has no
        // length validator.
        form.addFieldValidator("name", FieldValidators.maxChars(100));
        form.addFieldValidator("description", FieldValidators.maxChars(1000));

        // Done after all fields exist so the whole form, ID included, turns non-editable for
        // non-designers.
        if (isReadOnly()) form.setEditable(false);

        return form;
    }

    // ***********************************************************************************************
    // UTILITY METHODS
    // ***********************************************************************************************
    public void showItem(Object item) {
        if (item instanceof OmeaObjectId) {
            try {
                roleSelector.setSelectedItem(item);
            } catch (VetoException ex) {
                // A vetoed selection is ignored, leaving the caller without any signal that the
                // item was not shown.
                ;
            }
        }
    }

    private boolean isReadOnly() {
        // Rechecked on every call, so forms built later follow the session's current roles.
        return !session.hasRoles(false, "designer");
    }
}
