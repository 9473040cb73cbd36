/*
 * Provides a toolbar widget that keeps a list of favorite objects. The user can add the selector's
 * current item, remove it, or pick a favorite from a pull-down popup to browse it. The `favorites`
 * model is the shared state: the add and remove buttons change it, the popup list shows it, and
 * listeners on it refresh which buttons are enabled. `install` adds the panel to a toolbar or
 * removes it according to a boolean preference, building the panel once and reusing it on later
 * toggles.
 */
package solvitix.modules.object;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import solvitix.editor.BrowseRequestHandler;
import solvitix.project.Session;
import solvitix.util.Disposal;
import solvitix.util.Language;

import palio.application.util.Utils;

import torn.gui.GUIUtils;
import torn.gui.PopupList;
import torn.omea.gui.selectors.SelectedObjectListener;
import torn.omea.gui.selectors.Selector;
import torn.prefs.PreferenceChangeEvent;
import torn.prefs.PreferenceChangeListener;
import torn.prefs.Preferences;
import torn.util.Disposables;
import torn.util.ResourceManager;

public class FavoriteObjectsFastAccess extends JPanel {

    /**
     * Shared by all three buttons. Add and remove change it, the popup list is given this same
     * model, and each ButtonUpdater listens to it. Elements are values returned by
     * Selector.getSelectedItem, and the contains check in the add listener keeps duplicates out.
     */
    private final DefaultListModel favorites = new DefaultListModel();

    public FavoriteObjectsFastAccess(final Session session, final Selector selector,
                                     final BrowseRequestHandler browseRequestHandler) {
        super(new GridBagLayout());
        // One constraints object is reused for every add. gridx and gridy keep their RELATIVE
        // defaults, so each component lands to the right of the previous one, giving a single row:
        // selection button, strut, add, strut, remove. VERTICAL fill stretches each one to the row
        // height.
        final GridBagConstraints bag = new GridBagConstraints();
        bag.fill = GridBagConstraints.VERTICAL;
        bag.gridheight = 1;
        bag.gridwidth = 1;

        add(createSelectionButton(session, browseRequestHandler), bag);
        add(Box.createHorizontalStrut(2), bag);
        add(createAddButton(selector), bag);
        add(Box.createHorizontalStrut(2), bag);
        add(createRemoveButton(selector), bag);
    }

    private Component createAddButton(final Selector selector) {
        final JButton button = new JButton(ResourceManager.getIcon("small/favorite-add.gif"));
        button.setToolTipText(Language.getText("objects.add-to-favorite"));
        button.setMargin(new Insets(0, 4, 0, 4));
        button.setRequestFocusEnabled(false);
        button.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                final Object item = selector.getSelectedItem();
                // Skips a null selection or an item already listed. The addElement call fires
                // intervalAdded, which makes the ButtonUpdaters disable this button and enable
                // remove.
                if (item != null && !GUIUtils.contains(favorites, item))
                    favorites.addElement(item);
            }
        });
        // Passing true enables this button only while the selected item is non-null and not yet a
        // favorite.
        setupButtonEnabledState(button, selector, true);
        return button;
    }

    /**
     * Keeps a button's enabled state in step with both the selector's current item and the
     * favorites contents. enableForAddItem picks the rule: true enables the button when the item
     * is absent, false when it is present. Example: selected X with favorites [X] gives contains
     * true. For add, true != true is false, so it is disabled. For remove, true != false is true,
     * so it is enabled.
     */
    private void setupButtonEnabledState(final JButton button, final Selector selector, final boolean enableForAddItem) {
        class ButtonUpdater implements SelectedObjectListener, ListDataListener {
            public void selectedObjectChanged(final Object previous, final Object next) {
                update();
            }

            public void intervalAdded(final ListDataEvent e) {
                update();
            }

            public void intervalRemoved(final ListDataEvent e) {
                update();
            }

            public void contentsChanged(final ListDataEvent e) {
                update();
            }

            /**
             * Recomputes from the current selection and model instead of reading the event, so
             * every listener callback gives the same result.
             */
            void update() {
                final Object item = selector.getSelectedItem();
                button.setEnabled(item != null && GUIUtils.contains(favorites, item) != enableForAddItem);
            }
        }
        ;

        ButtonUpdater buttonUpdater = new ButtonUpdater();
        // Sets the correct state before any event arrives. The listeners registered next only
        // react to later changes.
        buttonUpdater.update();
        selector.addObjectSelectionListener(buttonUpdater);
        favorites.addListDataListener(buttonUpdater);
    }

    private Component createRemoveButton(final Selector selector) {
        final JButton button = new JButton(ResourceManager.getIcon("small/favorite-remove.gif"));
        button.setToolTipText(Language.getText("objects.remove-from-favorites"));
        button.setRequestFocusEnabled(false);
        button.setMargin(new Insets(0, 4, 0, 4));
        button.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                final Object item = selector.getSelectedItem();
                // Removes only an item that is present. The resulting intervalRemoved event
                // re-enables add and disables remove.
                if (item != null && GUIUtils.contains(favorites, item))
                    favorites.removeElement(item);
            }
        });
        setupButtonEnabledState(button, selector, false);
        return button;
    }

    private Component createSelectionButton(final Session session, final BrowseRequestHandler browseRequestHandler) {
        final JButton button = new JButton(Language.getText("objects.favorites"),
                                           ResourceManager.getIcon("widgets/pull-down.gif"));

        Utils.enableWhenNotEmpty(favorites, button);

        // The popup list is given the same favorites model that the add and remove buttons change.
        final JList list = new AvailableObjectList(session, favorites);
        button.addActionListener(new ActionListener () {
            // The popup is created lazily on the first click and kept in this listener. The mouse
            // listener is attached only at that moment, so later clicks don't stack more listeners
            // on the list.
            PopupList popup;
            public void actionPerformed(final ActionEvent e) {
                if (popup == null) {
                    popup = new PopupList(button, list);
                    list.addMouseListener(new MouseAdapter() {
                        // Browses the selected value, if any, and always closes the popup. A press
                        // with nothing selected just closes it.
                        public void mousePressed(final MouseEvent e) {
                            final Object item = list.getSelectedValue();
                            if (item != null) browseRequestHandler.browse("object", item);
                            popup.hide();
                        }
                    });
                }
                // Places the popup directly under the button: its screen x, and its screen y plus
                // its height. getLocationOnScreen needs the button to be showing, which holds
                // while it is being clicked.
                final Point location = button.getLocationOnScreen();
                popup.show(location.x, location.y+button.getHeight());
            }
        });
        return button;
    }

    /**
     * Pins the minimum and maximum size to the preferred size, so a toolbar layout neither shrinks
     * nor stretches the panel.
     */
    @Override
    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    @Override
    public Dimension getMaximumSize() {
        return  getPreferredSize();
    }

    /**
     * Shows the panel on the toolbar while the preference favorite-objects-fast-access-enabled is
     * true (the default is true), and follows later changes to it.
     */
    public static void install(final Session session,
                               final JToolBar toolbar,
                               final Selector selector,
                               final BrowseRequestHandler browseRequestHandler,
                               final Preferences preferencesNode,
                               final Disposables disposables) {


        final PreferenceChangeListener updater = new PreferenceChangeListener() {
            JToolBar.Separator separator;
            FavoriteObjectsFastAccess pane;

            public void preferenceChange(final PreferenceChangeEvent e) {
                final boolean enabled = preferencesNode.getBoolean(
                    "favorite-objects-fast-access-enabled",
                    true);
                // The pane and separator are built on the first enable and reused afterwards.
                // Swing's Container.add removes a component from its current parent first, so a
                // repeated enable moves the pair to the toolbar's end instead of duplicating it.
                if (enabled) {
                    if (pane == null) {
                        pane = new FavoriteObjectsFastAccess(session, selector, browseRequestHandler);
                        separator = new JToolBar.Separator();
                    }
                    toolbar.add(separator);
                    toolbar.add(pane);
                    toolbar.revalidate();
                    toolbar.repaint();
                } else if (pane != null) {
                    toolbar.remove(pane);
                    toolbar.remove(separator);
                    toolbar.revalidate();
                    toolbar.repaint();
                }
            }
        };

        // Applies the current preference at once. The listener never reads its event, so null is
        // accepted.
        updater.preferenceChange(null);
        preferencesNode.addPreferenceChangeListener("favorite-objects-fast-access-enabled", updater);

        // Disposables is optional. When given, it receives a Disposal built from the same node,
        // key and listener as the registration above.
        if (disposables != null) {
            disposables.add(
                Disposal.preferenceChangeListenerDisposal(
                    preferencesNode,
                    "favorite-objects-fast-access-enabled",
                    updater));
        }
    }


}
