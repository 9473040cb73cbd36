/*
 * Modal dialog that builds an SQL script from the schema in the given holder and hands it to a
 * ScriptExecutionDialog. The user picks either a server connector or a custom vendor generator
 * with its own configuration pane. They also choose whether the script creates the schema, drops
 * it, or moves from a stored schema version to the current one. Every field change rechecks
 * validateFields to enable OK. On OK, executeAction serialises the current schema to XML, chooses
 * the from/to pair, asks the session to generate the script and returns the execution dialog's
 * result. Item listeners keep field enabling and the custom configuration pane in step with the
 * radio buttons and are registered for disposal with the dialog.
 */
package solvitix.modules.schema;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import solvitix.gui.MenuFactory;
import solvitix.gui.OkCancelFormsDialog;
import solvitix.modules.schema.generators.DB2GeneratorConfigurationPane;
import solvitix.modules.schema.generators.GeneratorConfigurationPane;
import solvitix.modules.schema.generators.OracleGeneratorConfigurationPane;
import solvitix.modules.schema.generators.SimpleGeneratorConfigurationPane;
import solvitix.modules.schema.io.DocumentManager;
import solvitix.modules.schema.project.DefaultSchemaProject;
import solvitix.modules.schema.project.SchemaHolder;
import solvitix.modules.schema.sql.GenericDatabaseBuilder;
import solvitix.project.Session;
import solvitix.util.Disposal;
import solvitix.util.Language;

import palio.application.util.Messages;

import pl.com.torn.jpalio.portal.schema.DatabaseSchemaFile;
import pl.com.torn.jpalio.util.VersionUtils;

import torn.omea.framework.errors.OmeaException;
import torn.omea.gui.Comparators;
import torn.omea.utils.JavaUtils;
import torn.schema.SchemaException;
import torn.schema.SchemaLoadingException;
import torn.util.Disposable;
import torn.util.ValidationException;

public abstract class GenerateScriptDialog extends OkCancelFormsDialog
{

	
	private final DefaultSchemaProject project;
	/**
	 * Holds the schema the script targets; its db file code, if present, preselects the schema
	 * name for differential scripts.
	 */
	private final SchemaHolder holder;
	
	// field: new connector based generation
	private final JRadioButton generatorForConnectorField;
	private final JComboBox connectorField;
	
	// field: customly created generator
	private final JRadioButton generatorCustomField;
	private final JComboBox vendorField;
	private final JPanel customConfigurationContainer;
		
	// field: possible alterations
	private final JRadioButton createScriptField;
	private final JRadioButton dropScriptField;
	private final JRadioButton differentialScriptField;
	
	// fields: which source
	private final JComboBox schemaNameField;
	private final JComboBox schemaVersionField;

	

	
	public GenerateScriptDialog(Frame parent, DefaultSchemaProject project, SchemaHolder holder) throws OmeaException
	{

		super(parent, Language.getText("schema.generate.title"), Dialog.ModalityType.DOCUMENT_MODAL);
		this.holder = holder;
		this.project = project;
		
		// create all fields
		generatorForConnectorField = new JRadioButton(Language.getText("schema.generate.connector-based"), true);
		generatorCustomField = new JRadioButton(Language.getText("schema.generate.custom"), false);
		MenuFactory.createRadioGroup(generatorForConnectorField, generatorCustomField);
		connectorField = createConnectorsField(project.getContext().getSession());
		
		customConfigurationContainer = new JPanel(new BorderLayout());
		vendorField = createVendorField();
		// Must run after vendorField exists, because the listener enables one of the two combos
		// and is invoked once immediately.
		disableVendorOrConnectorDependingOnGeneratorSourceSelected();
		
		createScriptField = new JRadioButton(Language.getText("schema.generate.full-script"), true);
		dropScriptField = new JRadioButton(Language.getText("schema.generate.drop-script"), true);
		differentialScriptField = new JRadioButton(Language.getText("schema.generate.differential-script"), false);
		MenuFactory.createRadioGroup(createScriptField, dropScriptField, differentialScriptField);
		
		// Null when the holder has no db file, so no default name is requested.
		schemaNameField = createSchemaNameField(project, holder.getDbFile() != null ? holder.getDbFile().getCode() : null);
		schemaVersionField = new JComboBox();
		// Must follow creation of both combos: the updater fills the version list for the name
		// selected now and again after each name change.
		updateVersionChoiceToSelectedSchemaName();
		// Runs once immediately, so the name and version combos start disabled unless the
		// differential option is selected.
		enableSchemaNameVersionFieldsWhenDifferentialScript();
		
		// configure progress components
		updateOkButtonOnChange(connectorField);
		updateOkButtonOnChange(generatorForConnectorField);
		updateOkButtonOnChange(vendorField);
		updateOkButtonOnChange(createScriptField);
		updateOkButtonOnChange(dropScriptField);
		updateOkButtonOnChange(differentialScriptField);
	
		updateOkButtonOnChange(schemaNameField);
		updateOkButtonOnChange(schemaVersionField);

		// enable and pack
		initPackAndShow(new Dimension(500, 400));
	}

	
	
	@Override
	public DefaultFormBuilder defineLayout()
	{
		
		// Five columns: a narrow indent, a label or radio column and a growing field column;
		// radios spanning three columns put their combos in the last one.
		DefaultFormBuilder formBuilder = new DefaultFormBuilder(new FormLayout("left:12dlu, 4dlu, left:p, 4dlu, p:grow", ""));
		formBuilder.appendSeparator(Language.getText("schema.generate.generator"));
		formBuilder.append(generatorForConnectorField, 3);
		formBuilder.append(connectorField);
		formBuilder.nextLine();
		formBuilder.append(generatorCustomField, 3);
		formBuilder.append(vendorField);
		formBuilder.nextLine();
		// Empty cell indents the configuration pane under the vendor choice.
		formBuilder.append("");
		formBuilder.append(customConfigurationContainer, 3);
		
		formBuilder.nextLine();
		formBuilder.appendSeparator(Language.getText("schema.generate.script"));
		formBuilder.append(createScriptField, 5);
		formBuilder.nextLine();
		formBuilder.append(dropScriptField, 5);
		formBuilder.nextLine();
		formBuilder.append(differentialScriptField, 5);
		formBuilder.nextLine();
		// Empty cells indent the name and version rows under the differential option.
		formBuilder.append("");
		formBuilder.append(Language.getText("schema.generate.differential-script.name"), schemaNameField);
		formBuilder.nextLine();
		formBuilder.append("");
		formBuilder.append(Language.getText("schema.generate.differential-script.version"), schemaVersionField);
		
		return formBuilder;
	}
	
	
	

	/**
	 * Connector mode needs a chosen connector; custom mode needs a vendor whose own pane accepts
	 * its fields.
	 */
	private boolean validateGenerator()
	{

		if (generatorForConnectorField.isSelected())
			return connectorField.getSelectedItem() != null;
		else
		{
			GeneratorConfigurationPane configuration = (GeneratorConfigurationPane) vendorField.getSelectedItem();
			return configuration != null && configuration.validateFields();
		}
	}
	
	
	/**
	 * Create and drop scripts need no source; a differential script needs both a schema name and a
	 * version.
	 */
	private boolean validateSchemaMode()
	{
		return createScriptField.isSelected() || dropScriptField.isSelected() || (
				schemaNameField.getSelectedItem() != null && schemaVersionField.getSelectedItem() != null);
	}
	
	

	@Override
	public boolean validateFields()
	{
		return validateGenerator() && validateSchemaMode();
	}



	@Override
	public boolean executeAction()
	{

		try
		{

			// Serialises the holder's current schema to a GenericDatabase XML string; it is the
			// target for create and differential scripts and the source for drop.
			String current = DocumentManager.extractDocument(
					GenericDatabaseBuilder.createDocument(holder.getSchema()),
					"http://schemas.example/dtd/GenericDatabase.dtd");

			String schemaFrom = null;
			String schemaTo = null;
			
			// A null source means create everything and a null target means drop everything, e.g.
			// drop sends (current, null) and create sends (null, current).
			if (createScriptField.isSelected())
			{
				schemaFrom = null;
				schemaTo = current;
			}
			else if (dropScriptField.isSelected())
			{
				schemaFrom = current;
				schemaTo = null;
			}
			else
			{

				schemaTo = current;

				// Takes the first holder whose db file code and version match the chosen pair; if
				// none matches, schemaFrom stays null and the request has the same arguments as a
				// create script.
				for (SchemaHolder schemaHolder : project.getSchemas().getObjects())
				{
					// Holders without a file or in DIRTY state are skipped, the same filter that
					// built the name and version lists.
					if ((schemaHolder.getDbFile() == null) || schemaHolder.isStateOneOf(SchemaHolder.SchemaState.DIRTY))
						continue;
					if (schemaHolder.getDbFile().getCode().equals(schemaNameField.getSelectedItem()) &&
						schemaHolder.getDbFile().getVersion().equals(schemaVersionField.getSelectedItem()))
					{
						// A failure to load this stored schema surfaces as SchemaLoadingException,
						// reported below with the previous-schema message.
						schemaFrom = DocumentManager.extractDocument(
								GenericDatabaseBuilder.createDocument(schemaHolder.ensureIsReadyOrDirty()),
								"http://schemas.example/dtd/GenericDatabase.dtd");
						break;
					}
				}

			}
			
			String script;
			
			// Connector mode sends the connector name; custom mode sends the vendor pane's name
			// and parameters instead.
			if (generatorForConnectorField.isSelected())
				script = project.getContext().getSession().schemaGenerateConnector(
					schemaFrom, schemaTo, (String) connectorField.getSelectedItem());
			else
			{
				GeneratorConfigurationPane configuration = (GeneratorConfigurationPane) vendorField.getSelectedItem();
				script = project.getContext().getSession().schemaGenerateCustom(
					schemaFrom, schemaTo, configuration.getName(), configuration.getParams());
			}

			// The execution dialog shares the connector combo's model and is preselected with the
			// connector chosen here, even in custom mode; its result becomes this dialog's result.
			return new ScriptExecutionDialog(
					this, connectorField.getModel(), (String) connectorField.getSelectedItem(), script, project.getContext().getSession()).getResult();

		}
		catch (SchemaException e)
		{
			Messages.showErrorMessage(Language.getText("schema.error.cannot-save-schema"), e);
		}
		catch (IOException e)
		{
			Messages.showErrorMessage("I/O communication failed", e);
		}
		catch (OmeaException e)
		{
			Messages.showErrorMessage(Language.getText("schema.error.sending-to-server-failed"), e);
		}
		catch (TransformerException e)
		{
			Messages.showErrorMessage("Transformation to XML failed", e);
		}
		catch (ValidationException e)
		{
			Messages.showErrorMessage(Language.getText("schema.error.validation-error"), e);
		}
		catch (ParserConfigurationException e)
		{
			Messages.showErrorMessage("XML generator configuration invalid", e);
		}
		catch (SchemaLoadingException e)
		{
			Messages.showErrorMessage(Language.getText("schema.error.cannot-load-previous-schema"), e);
		}
		catch (InterruptedException e)
		{
			Messages.showErrorMessage("User interface thread interrupted", e);
		}

		// Each caught failure is shown to the user and reported as false.
		return false;
	}



	private JComboBox createConnectorsField(Session session) throws OmeaException
	{

		DefaultComboBoxModel model = new DefaultComboBoxModel();

		// TreeSet sorts the connector names; "palio" is then preselected, and because the combo is
		// not editable, a missing "palio" leaves the first name, alphabetically, selected.
		for (String schemaName : new TreeSet<String>(session.getConnectors().keySet()))
			model.addElement(schemaName);

		JComboBox combo = new JComboBox(model);
		combo.setEditable(false);
		combo.setSelectedItem("palio");

		return combo;

	}
	
	
	private JComboBox createVendorField() throws OmeaException
	{

		DefaultComboBoxModel model = new DefaultComboBoxModel();

		// Kept in a local so it can be preselected after the model is filled.
		OracleGeneratorConfigurationPane oracle = new OracleGeneratorConfigurationPane();
		model.addElement(oracle);
		model.addElement(new DB2GeneratorConfigurationPane());
		model.addElement(new SimpleGeneratorConfigurationPane("PostgreSQL"));
		model.addElement(new SimpleGeneratorConfigurationPane("MSSQL"));
		model.addElement(new SimpleGeneratorConfigurationPane("HSQLDB"));

		final JComboBox combo = new JComboBox(model);
		combo.setSelectedItem(oracle);
		
		// Shows the selected vendor's configuration pane only while custom mode is on; it listens
		// to both the combo and the custom radio and detaches from both on dispose.
		class GeneratorConfigurationSetter implements ItemListener, Disposable
		{

			public void itemStateChanged(ItemEvent e)
			{
				// Cleared first so at most one pane is shown; revalidate and repaint make the swap
				// visible.
				customConfigurationContainer.removeAll();
				GeneratorConfigurationPane configuration = !generatorCustomField.isSelected() ? null : 
					(GeneratorConfigurationPane) combo.getSelectedItem();
				if (configuration != null)
					customConfigurationContainer.add(configuration.getPane(), BorderLayout.CENTER);
				customConfigurationContainer.revalidate();
				customConfigurationContainer.repaint();
			}

			public void dispose()
			{
				combo.removeItemListener(this);
				generatorCustomField.removeItemListener(this);
			}

		}

		GeneratorConfigurationSetter setter = new GeneratorConfigurationSetter();
		combo.addItemListener(setter);
		generatorCustomField.addItemListener(setter);
		addDisposal(setter);
		
		// Called with null to set the initial state; the handler does not read the event.
		setter.itemStateChanged(null);

		return combo;
	}

	
	private JComboBox createSchemaNameField(DefaultSchemaProject project, String defaultSchemaName)
	{

		// TreeSet drops duplicate codes shared by several versions and sorts them.
		Set<String> schemaNames = new TreeSet<String>();
		for (SchemaHolder schemaHolder : project.getSchemas().getObjects())
		{
			if ((schemaHolder.getDbFile() == null) || schemaHolder.isStateOneOf(SchemaHolder.SchemaState.DIRTY))
				continue;
			schemaNames.add(schemaHolder.getDbFile().getCode());
		}

		JComboBox combo = new JComboBox(new DefaultComboBoxModel(schemaNames.toArray(new Object[schemaNames.size()])));
		// The default is applied only if it is among the clean schemas; otherwise the model keeps
		// its first name selected, or none when the list is empty.
		if (!JavaUtils.isEmpty(defaultSchemaName) && schemaNames.contains(defaultSchemaName))
			combo.setSelectedItem(defaultSchemaName);
		return combo;

	}

	
	
	private void updateVersionChoiceToSelectedSchemaName()
	{
		
		class SchemaVersionsUpdater implements ItemListener, Disposable
		{

			public void itemStateChanged(ItemEvent e)
			{

				String currentSchemaName = (String) schemaNameField.getSelectedItem();
				// Versions sort newest first by reversing VersionUtils.comparator; after the model
				// is emptied, the first added entry becomes selected, so the highest version is
				// chosen.
				Set<String> schemaVersions = new TreeSet<String>(Comparators.reverse(VersionUtils.comparator));
				// No selected name gives an empty version list, which keeps differential
				// validation false.
				if (!JavaUtils.isEmpty(currentSchemaName))
				{
					for (SchemaHolder schemaHolder : project.getSchemas().getObjects())
					{
						DatabaseSchemaFile schemaFile = schemaHolder.getDbFile();
						if ((schemaFile != null) && !schemaHolder.isStateOneOf(SchemaHolder.SchemaState.DIRTY)
							&& currentSchemaName.equals(schemaFile.getCode()))
						{
							schemaVersions.add(schemaFile.getVersion());
						}
					}
				}

				DefaultComboBoxModel model = (DefaultComboBoxModel) schemaVersionField.getModel();
				model.removeAllElements();
				for (String schemaName : schemaVersions)
				{
					model.addElement(schemaName);
				}

			}

			public void dispose()
			{
				schemaNameField.removeItemListener(this);
			}

		}

		SchemaVersionsUpdater updater = new SchemaVersionsUpdater();
		schemaNameField.addItemListener(updater);
		addDisposal(updater);

		updater.itemStateChanged(null);

	}

	
	private void disableVendorOrConnectorDependingOnGeneratorSourceSelected()
	{
		
		// Connector and vendor combos are enabled alternately, following the connector radio.
		ItemListener listener = new ItemListener(){

			public void itemStateChanged(ItemEvent e)
			{
				boolean connector = generatorForConnectorField.isSelected();
				connectorField.setEnabled(connector);
				vendorField.setEnabled(!connector);
			}
			
		};
				
		generatorForConnectorField.addItemListener(listener);
		addDisposal(Disposal.itemListenerDisposal(generatorForConnectorField, listener));
		
		listener.itemStateChanged(null);
		
	}
	
	private void enableSchemaNameVersionFieldsWhenDifferentialScript()
	{

		// Name and version combos are enabled only while the differential option is selected.
		class SchemaNameVersionDisabler implements ItemListener, Disposable
		{

			public void itemStateChanged(ItemEvent e)
			{
				boolean enable = differentialScriptField.isSelected();
				schemaNameField.setEnabled(enable);
				schemaVersionField.setEnabled(enable);
			}


			public void dispose()
			{
				differentialScriptField.removeItemListener(this);
			}

		}

		SchemaNameVersionDisabler updater = new SchemaNameVersionDisabler();
		differentialScriptField.addItemListener(updater);
		addDisposal(updater);

		updater.itemStateChanged(null);

	}

	
	
}
