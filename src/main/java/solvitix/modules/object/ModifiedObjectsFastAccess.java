/*
 * Provides a toolbar widget with one pull-down button that lists the items the edit context
 * reports as modified; choosing one asks the browse handler to open it. A modification-state
 * listener pushes context.getModifiedItemList into a static set model, and a default list selector
 * displays that model. The button's enabled state follows the selector list's model. `install`
 * shows or hides the panel by the preference modified-objects-fast-access-enabled, creating it
 * once and reusing it.
 */
package solvitix.modules.object;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import solvitix.editor.BrowseRequestHandler;
import solvitix.gui.GenericComponents;
import solvitix.project.Session;
import solvitix.util.Disposal;
import solvitix.util.Language;

import palio.application.util.Utils;

import torn.editor.context.EditContext;
import torn.gui.PopupList;
import torn.omea.framework.models.OmeaModels;
import torn.omea.gui.models.sets.ObjectSetModel;
import torn.omea.gui.models.sets.StaticOmeaSetModel;
import torn.omea.gui.selectors.ListSelector;
import torn.prefs.PreferenceChangeEvent;
import torn.prefs.PreferenceChangeListener;
import torn.prefs.Preferences;
import torn.util.Disposables;
import torn.util.ResourceManager;

public class ModifiedObjectsFastAccess extends JPanel {

    public ModifiedObjectsFastAccess(final Session session, final EditContext context,
                                     final BrowseRequestHandler browseRequestHandler) {
        // BoxLayout needs the container it lays out. That container only exists after super
        // returns, so the layout is set afterwards instead of being passed to super.
        super(null);
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        add(createSelectionButton(session, context, browseRequestHandler));
    }

    private Component createSelectionButton(final Session session, final EditContext context,
                                            final BrowseRequestHandler browseRequestHandler) {
        final JButton button = new JButton(Language.getText("objects.modified"),
                                           ResourceManager.getIcon("widgets/pull-down.gif"));

        // Starts empty and is filled only when the context fires a modification-state change. Each
        // change hands the context's whole current modified list to the model, not single added or
        // removed items.
        final StaticOmeaSetModel items = new StaticOmeaSetModel(session.palio().context(), "objects");
        context.addModificationStateListener(new ChangeListener() {
            public void stateChanged(final ChangeEvent e) {
                OmeaModels.setContent(items, context.getModifiedItemList());
            }
        });

        // The set model is cast to ObjectSetModel for the selector factory. The next line relies
        // on the selector's control being a JList.
        final ListSelector selector = GenericComponents.createDefaultListSelector(session.palio(), (ObjectSetModel) items, false);
        final JList list = (JList) selector.getControl();
        // Follows the list model the selector built, not `items` directly, so the button reflects
        // what the popup will show.
        Utils.enableWhenNotEmpty(list.getModel(), button);
        button.addActionListener(new ActionListener () {
            // Created on the first click and kept here. The mouse listener is attached only then,
            // so it is registered once.
            PopupList popup;
            public void actionPerformed(final ActionEvent e) {
                if (popup == null) {
                    popup = new PopupList(button, list);
                    list.addMouseListener(new MouseAdapter() {
                        // Browses the selected value, if any, and closes the popup in every case.
                        public void mousePressed(final MouseEvent e) {
                            final Object item = list.getSelectedValue();
                            if (item != null) browseRequestHandler.browse("object", item);
                            popup.hide();
                        }
                    });
                }
                // Opens the popup just under the button, at the button's screen y plus its height.
                final Point location = button.getLocationOnScreen();
                popup.show(location.x, location.y+button.getHeight());
            }
        });
        return button;
    }

    /**
     * Fixed to the preferred size so toolbar layouts neither shrink nor stretch the panel.
     */
    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    public Dimension getMaximumSize() {
        return  getPreferredSize();
    }

    /**
     * Shows or hides the panel on the toolbar according to modified-objects-fast-access-enabled
     * (the default is true). It reacts to later changes of that key and hands cleanup to
     * disposables when one is supplied.
     */
    public static void install(final Session session,
                               final JToolBar toolbar,
                               final EditContext context,
                               final BrowseRequestHandler browseRequestHandler,
                               final Preferences preferencesNode,
                               final Disposables disposables) {
        final PreferenceChangeListener updater = new PreferenceChangeListener() {
            ModifiedObjectsFastAccess pane;
            JToolBar.Separator separator;

            public void preferenceChange(final PreferenceChangeEvent e) {
                final boolean enabled = preferencesNode.getBoolean(
                    "modified-objects-fast-access-enabled",
                    true);
                // The pane and separator are made on the first enable. Re-adding them moves them
                // to the toolbar's end, because Container.add detaches a component from its
                // current parent first.
                if (enabled) {
                    if (pane == null) {
                        pane = new ModifiedObjectsFastAccess(session, context, browseRequestHandler);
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

        // Applies the current preference at once. The event argument is never read, so null is
        // accepted.
        updater.preferenceChange(null);
        preferencesNode.addPreferenceChangeListener("modified-objects-fast-access-enabled", updater);

        if (disposables != null) {
            disposables.add(
                Disposal.preferenceChangeListenerDisposal(
                    preferencesNode,
                    "modified-objects-fast-access-enabled",
                    updater));
        }
    }

}
