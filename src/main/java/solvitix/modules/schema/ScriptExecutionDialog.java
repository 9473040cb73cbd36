/*
 * Modal dialog that shows a generated SQL script for editing and runs it through the chosen
 * connector. The connector combo reuses the model passed in, so it lists the same connectors as
 * the dialog that opened it. OK is enabled only while a connector is chosen and the script has
 * non-blank text; executeAction sends the untrimmed text to the session.
 */
package solvitix.modules.schema;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dialog;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTextArea;

import solvitix.gui.OkCancelFormsDialog;
import solvitix.project.Session;
import solvitix.util.Language;

import palio.application.util.Messages;

import torn.omea.framework.errors.OmeaException;
import torn.omea.utils.JavaUtils;

public class ScriptExecutionDialog extends OkCancelFormsDialog
{

	private final Session session;

	// fields
	private final JTextArea scriptField;
	private final JComboBox connectorField;


	
	public ScriptExecutionDialog(Dialog parent, ComboBoxModel connectors, String preparedForConnector, String initialScript, Session session) throws OmeaException
	{
		
		super(parent, Language.getText("schema.execution.title"), Dialog.ModalityType.DOCUMENT_MODAL);
		this.session = session;

		scriptField = new JTextArea(initialScript);
		// Sharing the caller's model means a selection made here also changes the selection of any
		// other combo built on that model.
		connectorField = createConnectorsField(preparedForConnector, connectors);

		// configure progress components
		updateOkButtonOnChange(scriptField);
		updateOkButtonOnChange(connectorField);

		// enable and pack
		initPackAndShow(null);

	}


	@Override
	public DefaultFormBuilder defineLayout()
	{
		
		DefaultFormBuilder formBuilder = new DefaultFormBuilder(new FormLayout("right:p, 4dlu, p:grow", ""));
		formBuilder.appendSeparator(Language.getText("schema.execution.script"));
		formBuilder.nextLine();
		// Growing row so the script area takes any extra height.
		formBuilder.appendRow("fill:default:grow");
		// The script area spans all three columns.
		formBuilder.append(createScrollPane(scriptField, 600, 400), 3);
		formBuilder.nextLine();
		formBuilder.appendSeparator(Language.getText("schema.execution.additional"));
		formBuilder.nextLine();
		formBuilder.append(Language.getText("schema.execution.connector"), connectorField);
		formBuilder.nextLine();

		return formBuilder;
		
	}


	@Override
	public boolean validateFields()
	{
		
		String connector = (String) connectorField.getSelectedItem();
		String script = scriptField.getText();
		// Trimmed only for the check, e.g. a script of spaces and newlines becomes empty and keeps
		// OK disabled.
		if (script != null)
			script = script.trim();

		return !JavaUtils.isEmpty(connector) && !JavaUtils.isEmpty(script);

	}



	@Override
	public boolean executeAction()
	{
		
		String connector = (String) connectorField.getSelectedItem();
		String script = scriptField.getText();

		try
		{
			// Success shows an info message and returns true; an OmeaException shows an error and
			// returns false.
			session.schemaExecute(script, connector);
			Messages.showInfoMessage(this, Language.getText("schema.execution.completed"));
			return true;
		}
		catch (OmeaException e)
		{
			Messages.showErrorMessage(Language.getText("schema.error.sending-to-server-failed"), e);
		}

		return false;
		
	}



	private JComboBox createConnectorsField(String preparedForConnector, ComboBoxModel model)
			throws OmeaException
	{

		JComboBox combo = new JComboBox(model);
		combo.setEditable(false);
		// An empty or null preparedForConnector falls back to "palio"; a name not in the model
		// leaves the selection unchanged because the combo is not editable.
		combo.setSelectedItem(JavaUtils.isEmpty(preparedForConnector) ? "palio" : preparedForConnector);

		return combo;

	}


}
