package solvitix.gui;

import com.jgoodies.forms.factories.ButtonBarFactory;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

import solvitix.util.Disposal;

import palio.application.util.CommonsLanguage;

/**
 * Base class for forms dialogs with OK and Cancel buttons.
 */
public abstract class OkCancelFormsDialog extends FormsDialog
{	
	private final JButton okButton = 
		new JButton(CommonsLanguage.getText("generics.ok"));

	private final OkButtonEnabler okButtonEnabler = 
		new OkButtonEnabler();
	
	/**
	 * Switch to disable checking the validators.
	 */
	private boolean okButtonEnablerTurnOff = false;

	/**
	 * Single-element holder of the dialog result, set when OK succeeds.
	 */
	private boolean[] result = new boolean[] {false};

	protected JComponent createButtonPane() 
	{
		// Sets OK's initial enabled state from validateFields before any field fires an event. The
		// null event is never read.
		okButtonEnabler.itemStateChanged(null)	; //invoke button enabled default state
		
        class Listener extends WindowAdapter implements ActionListener 
        {
			public void windowClosing(WindowEvent e)
			{
				dispose();
			}

			public void actionPerformed(ActionEvent e)
			{
				// Cancel and the Escape binding both come from sources other than okButton. They
				// close the dialog with the result left false.
				if (e.getSource() == okButton)
				{
				    onOK();
				}
				else
					dispose();
			}			
		} 

		final Listener listener = new Listener();

		okButton.addActionListener(listener);
		JButton cancelButton = new JButton(CommonsLanguage.getText("generics.cancel"));
		cancelButton.addActionListener(listener);
		 
        // Escape goes to the same listener as Cancel.
        getRootPane().registerKeyboardAction(listener, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        // Enter triggers OK, which still runs validation in onOK.
        getRootPane().setDefaultButton(okButton);
        		
		// The frame close button is handled by the listener's dispose, so it behaves like Cancel.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(listener);
        
	    return ButtonBarFactory.buildOKCancelBar(okButton, cancelButton);
	}	
	
	/**
	 * Performs the dialog's action when OK is pressed.
	 * @return true to close the dialog.
	 */
	public abstract boolean executeAction();
	
	/**
	 * Validator.
	 * @return true - OK
	 */
	public abstract boolean validateFields();
	
	/**
	 * Result of the dialog.
	 * @return true if the dialog was closed with OK
	 */
	public boolean getResult()
	{
		return result[0];
	}
	
	public OkCancelFormsDialog(Frame reference, String title, ModalityType modal)
	{
		super(reference, title, modal);
	}

	public OkCancelFormsDialog(Dialog creator, String title, ModalityType modal)
	{
		super(creator, title, modal);
	}

	protected void onOK()
	{
		// Validation is repeated here because OK may still be enabled while the enabler is turned
		// off. The result is set only if validation and the action both succeed; a false from
		// executeAction keeps the dialog open.
		if (validateFields())
		{
		    if (executeAction())
		    {  
				result[0] = true;
		        dispose();
		    }
		}
	}
		
    class OkButtonEnabler implements ItemListener, DocumentListener 
	{
		public void itemStateChanged(ItemEvent e)
		{
			update();
		}

		private void update() 
		{
			// While turned off, the button keeps whatever state it had.
			if (okButtonEnablerTurnOff) return;
			
			boolean enable = validateFields();			
			// Calls setEnabled only when the state actually changes.
			if (enable != okButton.isEnabled()) 
				okButton.setEnabled(enable);
		}
	
		public void insertUpdate(DocumentEvent e) 
		{
			update();
		}
	
		public void removeUpdate(DocumentEvent e) 
		{
			update();
		}
	
		public void changedUpdate(DocumentEvent e) 
		{
			update();
		}
	}
    
    /**
     * To use only when your heavy algorithm change the view components
     * and the okButtonEnabler catches a lot event continuously.
     * @param turnOff True - turn off checker. False - turn on.
     */
    public void setOkButtonEnablerTurnOff(boolean turnOff)
    {
    	okButtonEnablerTurnOff = turnOff;
    	// Turning the check back on re-syncs the button once, covering any changes made while it
    	// was off.
    	if (!turnOff) okButtonEnabler.update();    	
    }
    
	/**
	 * Add the ItemListener to the selectable component. Will be removed when the dialog is disposed.
	 * 
	 * @param selector the ItemSelectable to be listened.
	 */
	protected void updateOkButtonOnChange(ItemSelectable selector)
	{
		selector.addItemListener(okButtonEnabler);
		// The listener stays on the component until the dialog's disposals run.
		addDisposal(Disposal.itemListenerDisposal(selector, okButtonEnabler));
	}
	
	/**
	 * Add the DocumentListener to catch text area changes. Will be removed when the dialog is disposed.
	 * 
	 * @param textComponent the JTextComponent with document to be listened.
	 */
	protected void updateOkButtonOnChange(JTextComponent textComponent)
	{
		textComponent.getDocument().addDocumentListener(okButtonEnabler);
		addDisposal(Disposal.documentListenerDisposal(textComponent.getDocument(), okButtonEnabler));
	}
}
