/*
 * Shows a modal form that asks for a schema name and version and hands them to a subclass's
 * sendToServer, after checking them against the schemas already in the project. Both fields are
 * editable combo boxes. The name list is built once from the codes of the project's schema files,
 * and a document listener on the name editor rebuilds the version list whenever the typed name
 * changes. validateFields decides whether OK is enabled. executeAction asks for confirmation when
 * the version clashes with an existing file of the same code, and it reports send failures rather
 * than returning success.
 */
package solvitix.modules.schema;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dialog;
import java.io.IOException;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

import solvitix.gui.OkCancelFormsDialog;
import solvitix.modules.schema.project.DefaultSchemaProject;
import solvitix.modules.schema.project.SchemaHolder;
import solvitix.util.Language;

import palio.application.util.Messages;

import pl.com.torn.jpalio.portal.schema.DatabaseSchemaFile;
import pl.com.torn.jpalio.util.VersionUtils;

import torn.omea.framework.errors.OmeaException;
import torn.omea.utils.JavaUtils;
import torn.schema.SchemaException;
import torn.util.Disposable;

public abstract class SendToServerDialog extends OkCancelFormsDialog {
    private final JComboBox schemaNameField;
    private final JComboBox schemaVersionField;
    private final DefaultSchemaProject project;

    public SendToServerDialog(JFrame parent, DefaultSchemaProject project, SchemaHolder schemaToSave) {
        super(parent, Language.getText("schema.send-to-server.title"), Dialog.ModalityType.DOCUMENT_MODAL);

        this.project = project;
        this.schemaVersionField = createSchemaVersionField();
        // Preselects the code of the schema being sent when it has a database file; without one,
        // no name is preselected.
        this.schemaNameField =
            createSchemaNameField(schemaToSave.getDbFile() != null ? schemaToSave.getDbFile().getCode() : null);

        // Both combo fields must exist before this, because the first update it runs reads both
        // editors.
        updateVersionsWhenNameChanges();
        // The casts assume each combo's editor component is a JTextField, as with the default
        // editor of an editable combo.
        updateOkButtonOnChange((JTextField)schemaVersionField.getEditor().getEditorComponent());
        updateOkButtonOnChange((JTextField)schemaNameField.getEditor().getEditorComponent());
        // Called last, so the fields, listeners and initial version list are all in place before
        // the dialog is laid out and shown.
        initPackAndShow(null);
    }

    @Override
    public DefaultFormBuilder defineLayout() {
        // Right-aligned label column, a 4dlu gap and a growing field column; the row spec is empty
        // because DefaultFormBuilder adds rows as fields are appended.
        final DefaultFormBuilder formBuilder = new DefaultFormBuilder(new FormLayout("right:p, 4dlu, p:grow", ""));
        formBuilder.append(Language.getText("schema.send-to-server.name"), schemaNameField);
        formBuilder.nextLine();
        formBuilder.append(Language.getText("schema.send-to-server.version"), schemaVersionField, 1);
        formBuilder.nextLine();
        return formBuilder;
    }

    @Override
    public boolean validateFields() {
        // Reads the editor text instead of the selected item, so text typed but not yet committed
        // to the combo is what gets checked.
        String schemaVersion = ((JTextComponent)schemaVersionField.getEditor().getEditorComponent()).getText();
        String schemaName = ((JTextComponent)schemaNameField.getEditor().getEditorComponent()).getText();
        return !JavaUtils.isEmpty(schemaName) && VersionUtils.isValidVersion(schemaVersion);
    }

    public abstract void sendToServer(String schemaName, String schemaVersion)
        throws SchemaException, IOException, OmeaException;

    @Override
    public boolean executeAction() {
        String schemaVersion = ((JTextComponent)schemaVersionField.getEditor().getEditorComponent()).getText();
        String schemaName = ((JTextComponent)schemaNameField.getEditor().getEditorComponent()).getText();
        // For each project schema whose file code equals the entered name, a comparison of 0 flags
        // replacing an existing version, and a negative one flags an existing file that sorts
        // after the entered version. If one matching file compares equal and another compares
        // greater, both flags are set and only the combined question is asked.
        boolean warningReplacement = false, warningNotLast = false;
        for (final SchemaHolder schemaHolder : project.getSchemas().getObjects()) {
            final DatabaseSchemaFile file = schemaHolder.getDbFile();
            if (file != null && schemaName.equals(file.getCode())) {
                final int comparison = VersionUtils.compareVersions(schemaVersion, file.getVersion());
                if (comparison == 0)
                    warningReplacement = true;
                if (comparison < 0)
                    warningNotLast = true;
            }
        }
        // At most one confirmation is shown. Declining it returns false before anything is sent.
        if (warningReplacement && warningNotLast) {
            if (!Messages.confirm(this, Language.getText("schema.send-to-server.confirm-replace-not-last")))
                return false;
        } else if (warningReplacement) {
            if (!Messages.confirm(this, Language.getText("schema.send-to-server.confirm-replace")))
                return false;
        } else if (warningNotLast) {
            if (!Messages.confirm(this, Language.getText("schema.send-to-server.confirm-not-last")))
                return false;
        }
        // The result is true only when sendToServer completes. Each of its three checked
        // exceptions is reported and falls through to false.
        try {
            sendToServer(schemaName, schemaVersion);
            return true;
        } catch (SchemaException e) {
            Messages.showErrorMessage(Language.getText("schema.error.cannot-save-schema"), e);
        } catch (IOException e) {
            Messages.showErrorMessage("I/O communication failed", e);
        } catch (OmeaException e) {
            Messages.showErrorMessage(Language.getText("schema.error.sending-to-server-failed"), e);
        }

        return false;
    }

    /**
     * A TreeSet removes duplicate codes, which appear when several versions of one schema exist,
     * and sorts them. Schemas with no database file are skipped.
     */
    private JComboBox createSchemaNameField(String defaultSchemaName) {
        Set<String> schemaNames = new TreeSet<String>();
        DefaultComboBoxModel model = new DefaultComboBoxModel();
        for (SchemaHolder schemaHolder : project.getSchemas().getObjects()) {
            DatabaseSchemaFile schemaFile = schemaHolder.getDbFile();
            if (schemaFile != null) {
                schemaNames.add(schemaFile.getCode());
            }
        }
        for (String schemaName : schemaNames) {
            model.addElement(schemaName);
        }
        JComboBox combo = new JComboBox(model);
        if (defaultSchemaName != null)
            combo.setSelectedItem(defaultSchemaName);
        // Editable, so a name that is not yet in the project can be typed.
        combo.setEditable(true);
        return combo;
    }

    /**
     * Starts empty; the listener installed by updateVersionsWhenNameChanges fills it.
     */
    private JComboBox createSchemaVersionField() {
        JComboBox combo = new JComboBox(new DefaultComboBoxModel());
        combo.setEditable(true);
        return combo;
    }

    private void updateVersionsWhenNameChanges() {
        // Serves both as the name editor's document listener and as a Disposable registered with
        // addDisposal, so disposing it detaches it from that document.
        final class SchemaVersionsUpdater implements DocumentListener, Disposable {
            public void update() {
                // The typed version is captured before the model is cleared, because clearing the
                // model drops the current selection.
                String currentSchemaName = ((JTextComponent)schemaNameField.getEditor().getEditorComponent()).getText(),
                    currentSchemaVersion = ((JTextComponent)schemaVersionField.getEditor().getEditorComponent()).getText();
                Set<String> schemaVersions = new TreeSet<String>();
                // With an empty name, the version list is simply emptied.
                if (!JavaUtils.isEmpty(currentSchemaName)) {
                    for (SchemaHolder schemaHolder : project.getSchemas().getObjects()) {
                        DatabaseSchemaFile schemaFile = schemaHolder.getDbFile();
                        if (schemaFile != null && currentSchemaName.equals(schemaFile.getCode())) {
                            schemaVersions.add(schemaFile.getVersion());
                        }
                    }
                }
                // This cast relies on the model created in createSchemaVersionField.
                DefaultComboBoxModel model = (DefaultComboBoxModel)schemaVersionField.getModel();
                model.removeAllElements();
                for (String schemaName : schemaVersions)
                    model.addElement(schemaName);
                // Puts back the version the user had typed. An empty one is left unselected.
                if (!JavaUtils.isEmpty(currentSchemaVersion))
                    schemaVersionField.setSelectedItem(currentSchemaVersion);
            }

            public void dispose() {
                ((JTextComponent)schemaNameField.getEditor().getEditorComponent()).getDocument().removeDocumentListener(this);
            }

            public void insertUpdate(DocumentEvent e) {
                update();
            }

            public void removeUpdate(DocumentEvent e) {
                update();
            }

            public void changedUpdate(DocumentEvent e) {
                update();
            }

        }

        // Running update once right away fills the versions for the preselected name before any
        // edit.
        final SchemaVersionsUpdater updater = new SchemaVersionsUpdater();
        ((JTextComponent)schemaNameField.getEditor().getEditorComponent()).getDocument().addDocumentListener(updater);
        addDisposal(updater);
        updater.update();
    }
}
