package solvitix.select;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import solvitix.gui.GenericComponents;
import solvitix.util.Language;

import palio.application.gui.SelectionFrame;
import palio.application.session.OmeaEnvironment;
import palio.application.util.ActionBuilder;
import palio.application.util.Messages;
import palio.application.util.Utils;

import torn.dynamic.MethodInvocation;
import torn.gui.ButtonPane;
import torn.gui.GUIUtils;
import torn.gui.GenericAction;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.errors.OmeaException;
import torn.omea.gui.models.sets.ObjectSetModel;
import torn.omea.gui.selectors.ListSelector;
import torn.util.GenericActionListener;
import torn.util.Property;
import torn.util.ResourceManager;

/**
 * Okienko umożliwiające wybranie obiektu na liście obiektów określonego typu. Dodatkowo
 * na dole listy znajdują się przyciski umożliwiające dodanie, zmianę albo usunięcie
 * obiektów z listy.
 *
 */
public class EditableListSelectionFrame extends SelectionFrame
{
    /**
     * The three actions call addItem, editItem and deleteItem by name through MethodInvocation, so
     * these method names must not change.
     */
    private final Action action_addItem = new GenericAction( Language.getText( "EditableListSelectionFrame.add" ),
            new Property( Action.SMALL_ICON, ResourceManager.getIcon( "small/plus.gif" ) ),
            new MethodInvocation( this, "addItem" ) );

    private final Action action_editItem = new GenericAction( Language.getText( "EditableListSelectionFrame.edit" ),
            new Property( Action.SMALL_ICON, ResourceManager.getIcon( "small/edit.gif" ) ),
            new MethodInvocation( this, "editItem" ) );

    private final Action action_deleteItem = new GenericAction( Language.getText( "EditableListSelectionFrame.delete" ),
            new Property( Action.SMALL_ICON, ResourceManager.getIcon( "small/delete.gif" ) ),
            new MethodInvocation( this, "deleteItem" ) );

    protected final OmeaEnvironment context;

    private final ListSelector objectSelector;

    /**
     * Tworzy okienko wyboru obiektu z listy.
     * @param context Otoczenie zawierające informacje o modelu i stanie aplikacji.
     * @param itemType Typ obiektów, po których selektor będzie przeszukiwał bazę.
     * @param frameTitle Tytuł tworzonego okienka.
     */
    public EditableListSelectionFrame( OmeaEnvironment context, String itemType, String frameTitle )
    {
        super( frameTitle, true );
        this.context = context;

        // The list shows every object of itemType, taken from context.getType(itemType).all().
        objectSelector = GenericComponents.createDefaultListSelector( context,
                ( ObjectSetModel ) context.getType( itemType ).all(), false );

        final JList objects = ( JList ) objectSelector.getControl();
        Utils.onDoubleClick( objects, new GenericActionListener( this, "ok" ) );
        // Delete and Edit are enabled only while an item is selected. deleteItem relies on this
        // because it does not check for null.
        ActionBuilder.enableWhenItemSelected( objectSelector, action_deleteItem );
        ActionBuilder.enableWhenItemSelected( objectSelector, action_editItem );

        JPanel pane = GUIUtils.createVerticalPanel();
        pane.add( Utils.createHorizontalStretcher( 300 ) );
        pane.add( new JScrollPane( objects ) );
        pane.add( Box.createVerticalStrut( 4 ) );
        ButtonPane buttonBar = Utils.createMainButtonBar( new Object[]
{
                action_deleteItem,
                action_editItem,
                action_addItem,
                "-",
                createOkButton(),
                createCancelButton()                
        } );
        buttonBar.setAllButtonsHaveEqualSize( true );
        pane.add( buttonBar );

        setContentPane( pane );
        pack();
    }

    private boolean closeOnOk = true;

    /**
     * Ustawia, czy okienko ma się automatycznie zamykać po naciśnięciu przycisku OK.
     */
    public void setCloseOnOk( boolean value )
    {
        closeOnOk = value;
    }

    /**
     * Metoda wybierająca zaznaczony obiekt z listy i zamykająca okienko (jeżeli {@link #closeOnOk} jest ustawione na <code>true</code>.
     */
    public void ok()
    {
        // With nothing selected, an error is shown and the frame stays open.
        OmeaObjectId object = ( OmeaObjectId ) objectSelector.getSelectedItem();
        if ( object != null )
        {
            select( object );
            if ( closeOnOk )
                close();
        }
        else Messages.showErrorMessage( Language.getText( "generics.select-anything" ) );
    }

    /**
     * Metoda anulująca wybieranie i zamykająca okienko.
     */
    @Override
    protected void cancel()
    {
        selectionDelegate = null;
        close();
    }

    /**
     * Ustawia, który obiekt ma być wybrany na liście.
     * @param object Obiekt, który ma być wybrany na liście.
     */
    public void setSelectedObject( OmeaObjectId object )
    {
        // A null argument keeps the current selection unchanged.
        if ( object == null )
            return;

        objectSelector.setSelectedItem( object );
    }

    public void addItem()
    {
        // Changes are committed only when createNewItem returns an object. On an OmeaException,
        // cancelChanges discards every pending change in the shared local context, not only this
        // one.
        try
        {
            OmeaObjectId newObject = createNewItem();
            if ( newObject != null )
            {
                context.sharedLocalContext().commitChanges();
                setSelectedObject( newObject );
            }
        } catch ( OmeaException ex )
        {
            context.sharedLocalContext().cancelChanges();
            Messages.showErrorMessage( ex );
        }
    }

    /**
     * Tworzy nowy obiekt i dodaje go do listy. W niniejszej klasie nie implementowano metody.
     */
    protected OmeaObjectId createNewItem() throws OmeaException
    {
        // Returns null here, so Add commits nothing unless a subclass overrides this.
        return null;
    }

    public void deleteItem()
    {
        try
        {
            OmeaObjectId object = ( OmeaObjectId ) objectSelector.getSelectedItem();
            // The object is marked transitory and then committed, which removes it. On failure,
            // the shared context's pending changes are cancelled.
            context.sharedLocalContext().getEditable( object ).makeTransitory();
            context.sharedLocalContext().commitChanges();
        }
        catch ( OmeaException ex )
        {
            context.sharedLocalContext().cancelChanges();
            Messages.showErrorMessage( ex );
        }
    }

    public void editItem()
    {
        try
        {
            OmeaObjectId object = ( OmeaObjectId ) objectSelector.getSelectedItem();
            // A null result from editItem(item) means the edit was cancelled. No commit happens,
            // and any changes stay pending in the shared context.
            if ( object != null && editItem( object ) != null )
                context.sharedLocalContext().commitChanges();
        }
        catch ( OmeaException ex )
        {
            context.sharedLocalContext().cancelChanges();
            Messages.showErrorMessage( ex );
        }
    }

    /**
     * Tworzy okienko edycji dla obiektu i wyświetla je.
     * W niniejszej klasie nie implementowana jest ta funkjonalność.
     * @param item Obiekt, który ma być edytowany.
     * @return Identyfikator zmienionego obiektu lub <code>null</code> jeżeli anulowano zmianę.
     */
    protected OmeaObjectId editItem( OmeaObjectId item ) throws OmeaException
    {
        // Returns null here, so Edit never commits unless a subclass overrides this.
        return null;
    }
}
