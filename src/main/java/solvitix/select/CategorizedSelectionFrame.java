/*
 * Shows a modal picker where the user first chooses a category and then an object from the list
 * for that category, and reports the chosen OmeaObjectId through the inherited select call. A
 * cascade selector ties the category tree to an item list whose model starts empty. OK is
 * triggered by the button or by a double-click on the list, and closeOnOk decides whether the
 * window stays open afterwards.
 */
package solvitix.select;

import javax.swing.Box;
import javax.swing.JPanel;

import solvitix.gui.GenericComponents;
import solvitix.types.palio.PalioEnvironment;
import solvitix.util.Language;

import palio.application.gui.CommonUIManager;
import palio.application.gui.SelectionFrame;
import palio.application.util.Messages;
import palio.application.util.Utils;

import torn.gui.GUIUtils;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.queries.Queries;
import torn.omea.gui.models.sets.ObjectSetModel;
import torn.omea.gui.models.sets.SimpleSetModel;
import torn.omea.gui.selectors.Selector;
import torn.util.GenericActionListener;

/**
 * Okienko umożliwiające wybór obiektu. Okienko wykorzystuje drzewo do kategoryzowanego przechowywania obiektów.
 *
 */
public class CategorizedSelectionFrame extends SelectionFrame
{
    /** Cascade selector, który jest używany do wybierania obiektów. */
    private final Selector selector;

    /**
     * The item model begins with a query that matches nothing in the item type's pool, and the
     * cascade handler receives that same model along with the frame's disposables.
     */
    public CategorizedSelectionFrame( PalioEnvironment context, String itemType, boolean readOnly )
    {
        super( Language.getText( itemType + ".select" ), true );

        // Selector kategorii
        SimpleSetModel items = new SimpleSetModel( context.context(), Queries.none( context.pool( itemType ) ) );
        // The readOnly argument affects only the category selector; the item list is always
        // created with true.
        Selector  categorySelector = context.types.createSelector( readOnly );
        Selector itemSelector = GenericComponents.createDefaultListSelector( context, ( ObjectSetModel ) items, true );
        // GenericActionListener looks the target method up by the name "ok", so renaming ok()
        // silently breaks the double-click.
        Utils.onDoubleClick( itemSelector.getPane(), new GenericActionListener( this, "ok" ) );
        selector = GenericComponents.createVerticallySplitCascadeSelector( categorySelector, itemSelector, GenericComponents.genericCascadeHandler( context, items, getDisposables() ) );

        JPanel pane = GUIUtils.createVerticalPanel();
        pane.add( selector.getPane() );
        pane.add( Box.createVerticalStrut( 4 ) );
        pane.add( Utils.createMainButtonBar( new Object[] {
                createOkButton(),
                createCancelButton()
        } ) );

        setContentPane( pane );
        pack();
        // The look-and-feel handler is registered with the frame's disposables, as is the cascade
        // handler above.
        CommonUIManager.installLookAndFeelHandler( this, getDisposables() );
    }

    /**
     * Defaults to true; setting it to false keeps the window open so several objects can be
     * selected one after another.
     */
    private boolean closeOnOk = true;


    /**
     * Ustawia, czy okienko ma się automatycznie zamykać po naciśnięciu przycisku OK.
     */
    public void setCloseOnOk( boolean value )
    {
        closeOnOk = value;
    }

    /**
     * Wybiera obiekt pobrany z selektora i zamyka okienko.
     */
    public void ok()
    {
        // With no selection an error is shown and the window stays open.
        OmeaObjectId object = ( OmeaObjectId ) selector.getSelectedItem();
        if ( object != null )
        {
            select( object );
            if ( closeOnOk )
                close();
        }
        else Messages.showErrorMessage( Language.getText( "generics.select-anything" ) );
    }

    @Override
    protected void cancel()
    {
        // The inherited selectionDelegate is cleared before close, so closing runs with no
        // delegate set.
        selectionDelegate = null;
        close();
    }
}
