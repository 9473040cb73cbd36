/*
 * Shows a modal picker for a type, built from the environment's type selector, and passes the
 * chosen OmeaObjectId to the inherited select call. Double-clicking and the OK button both lead to
 * ok().
 */
package solvitix.select;

import javax.swing.Box;
import javax.swing.JPanel;

import solvitix.types.palio.PalioEnvironment;
import solvitix.util.Language;

import palio.application.gui.CommonUIManager;
import palio.application.gui.SelectionFrame;
import palio.application.util.Messages;
import palio.application.util.Utils;

import torn.gui.GUIUtils;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.gui.selectors.Selector;
import torn.util.GenericActionListener;

/**
 *  Klasa reprezentująca okno wyboru typu.
 *
 */
public class PalioTypeSelectionFrame extends SelectionFrame
{
    private final Selector selector;

    public PalioTypeSelectionFrame( PalioEnvironment env )
    {
        super( Language.getText( "types.select" ), true );
        // Passes false where CategorizedSelectionFrame passes its readOnly flag.
        selector = env.types.createSelector( false );
        // The listener calls ok() by name, so the method name must stay as it is.
        Utils.onDoubleClick( selector.getPane(), new GenericActionListener( this, "ok" ) );
        JPanel pane = GUIUtils.createVerticalPanel();
        pane.add( Utils.createHorizontalStretcher( 300 ) );
        pane.add( selector.getPane() );
        pane.add( Box.createVerticalStrut( 4 ) );
        pane.add( Utils.createMainButtonBar( new Object[]{
                createOkButton(),
                createCancelButton()
        } ) );
        setContentPane( pane );
        pack();
        CommonUIManager.installLookAndFeelHandler( this, getDisposables() );
    }

    /**
     * Wybiera obiekt pobrany z selektora i zamyka okienko.
     */
    public void ok()
    {
        // Unlike the other selection frames, this one has no closeOnOk switch: a successful pick
        // always closes the window, while an empty selection keeps it open and shows an error.
        OmeaObjectId object = ( OmeaObjectId ) selector.getSelectedItem();
        if ( object != null )
        {
            select( object );
            close();
        }
        else Messages.showErrorMessage( Language.getText( "generics.select-anything" ) );
    }

}
