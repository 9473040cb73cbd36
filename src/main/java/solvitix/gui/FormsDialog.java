package solvitix.gui;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.factories.Borders;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import torn.util.Disposable;
import torn.util.Disposables;

/**
 * Klasa formalnego okna dialogowego. Okno bazuje na okole javax.swing, oraz składa się z layout defined by <br> Forms.
 */
public abstract class FormsDialog extends JDialog {

    private final Disposables disposables = new Disposables();

    public FormsDialog( final Window owner, final String title, final Dialog.ModalityType modalityType ) {
        super(owner, title, modalityType);
    }

    /**
     * <code>Callback</code> method. Metoda wykorzystywana jako callback na zdefiniowanie szczegółów layoutu okna
     * dialogowego.
     *
     * @return Metoda zwraca obiekt {@link com.jgoodies.forms.builder.PanelBuilder PanelBuilder}, na którym wykonywane
     *         operacje beda umieszczane w odpowiednich cellach tabeli.
     */
    public abstract DefaultFormBuilder defineLayout();

    /**
     * <i>Callback</i> object for creating a button panel. If not implemented doesn't
     * generate panel.
     *
     * @return button panel component
     */
    protected JComponent createButtonPane() {
        return null;
    }

    /**
     * Builds the content from defineLayout and createButtonPane, sizes the dialog and shows it.
     * For a modal dialog, setVisible returns only once the dialog closes.
     */
    protected void initPackAndShow( final Dimension fixedSize ) {

        // Must return a non-null builder, because the next line calls it unconditionally.
        DefaultFormBuilder builder = defineLayout();

        // The gap row goes after the form content, which separates it from the button panel.
        builder.appendUnrelatedComponentsGapRow();

        JPanel panel = new JPanel( new BorderLayout() );
        panel.add( builder.getPanel(), BorderLayout.CENTER );

        JComponent bottomPanel = createButtonPane();
        if ( bottomPanel != null )
            panel.add( bottomPanel, BorderLayout.SOUTH );

        setContentPane( panel );
        panel.setBorder( Borders.DIALOG_BORDER );

        // The preferred size is taken before sizing. With a preferred size of 400x300 and a fixed
        // size of 350x500, the minimum becomes 350x300.
        Dimension size = getPreferredSize();
        if ( fixedSize != null ) {
            setSize( fixedSize );
            validate();
        } else
            pack();

        size.width = Math.min( size.width, getWidth() );
        size.height = Math.min( size.height, getHeight() );
        setMinimumSize( size );

        // Passing null centres the dialog on the screen.
        setLocationRelativeTo( null );
        setVisible( true );
    }

    /**
     * Funkcja okratowuje komponent w scroll panel.
     *
     * @param component - komponent który ma zostać okratowany w scroll pane.
     * @param snapWidth - rozszerzenie komponentu na osi X
     * @param snapHeight - rozszerzenie komponentu na osi Y
     *
     * @return zwaca przekazany komponent umieszczony w ScrollPanel.
     */
    protected JScrollPane createScrollPane( final Component component, final int snapWidth, final int snapHeight ) {
        JScrollPane scrollPane = new JScrollPane( component );
        // The scroll pane gets the preferred size, not the component, so larger content scrolls.
        scrollPane.setPreferredSize( new Dimension( snapWidth, snapHeight ) );
        return scrollPane;
    }

    @Override
    public void dispose() {
        // Registered disposables are released before the window's own resources.
        disposables.disposeAll();
        super.dispose();
    }


    public void addDisposal( final Disposable disposable ) {
        disposables.add( disposable );
    }
}
