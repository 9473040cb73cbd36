/*
 * Shows a read-only list of the pages and tasks that refer to the edited object. Two set models
 * start with queries that match nothing. startEditing replaces their filters with reference
 * queries: pages whose "body" refers to the item, and tasks whose "object" refers to it. A
 * compound list model shows the pages sorted by code, then the tasks sorted by name, in a single
 * JList. A double-click navigates to the chosen entry, and transfer errors are reported on the
 * pane.
 */
package solvitix.modules.object;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.JScrollPane;

import solvitix.main.Navigation;
import solvitix.types.palio.PalioEnvironment;

import palio.application.gui.ObjectTransferBorder;
import palio.application.util.Messages;
import palio.services.designer.PalioMetaData;

import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.models.OmeaModels;
import torn.omea.framework.queries.Queries;
import torn.omea.gui.Comparators;
import torn.omea.gui.editors.Editor;
import torn.omea.gui.models.ObjectContentModel;
import torn.omea.gui.models.ObjectTransferModel;
import torn.omea.gui.models.lists.CompoundListModel;
import torn.omea.gui.models.lists.ObjectListModel;
import torn.omea.gui.models.lists.SetBasedListModel;
import torn.omea.gui.models.sets.ObjectSetModel;
import torn.omea.gui.models.sets.SimpleSetModel;
import torn.omea.gui.selectors.ListSelector;
import torn.omea.gui.selectors.SelectorPopupHandler;
import torn.omea.gui.swing.SwingModels;

public class ObjectUsagesViewer implements Editor
{

    private Component pane;
    private final SimpleSetModel pages;
    private final SimpleSetModel tasks;

    /**
     * Exposes the raw model under a generic ObjectSetModel type through an unchecked cast. The
     * tasks getter works the same way.
     */
    public ObjectSetModel<OmeaObjectId> getPages() {
        return (ObjectSetModel) pages;
    }
    public ObjectSetModel<OmeaObjectId> getTasks() {
        return (ObjectSetModel) tasks;
    }


    public ObjectUsagesViewer(final PalioEnvironment env)
    {
        // Queries.none keeps both lists empty until startEditing sets a real filter.
        pages = new SimpleSetModel(env.context(), Queries.none(PalioMetaData.pages()));
        tasks = new SimpleSetModel(env.context(), Queries.none(PalioMetaData.tasks()));

        // Page entries come first, ordered by code, then task entries ordered by name. Both use
        // ascending default comparison.
        final CompoundListModel<OmeaObjectId> list = new CompoundListModel<OmeaObjectId>(new ObjectListModel[] {
                new SetBasedListModel<OmeaObjectId>((ObjectSetModel) pages,
                                      env.pages.attribute("code"),
                                      Comparators.default_ascending),

                new SetBasedListModel<OmeaObjectId>((ObjectSetModel) tasks,
                                      env.tasks.attribute("name"),
                                      Comparators.default_ascending)
        });

        final JList jList = new JList(SwingModels.createList(list, null));

        // Content models for the pages and tasks pools are combined with the list below into one
        // transfer model for the pane's border.
        final ObjectContentModel[] content = env.createContentForList(new String[] {
            "pages", "tasks"
        });

        jList.setCellRenderer(env.cachedGlobalListRenderer());

        final ObjectTransferModel allTransfers =
            OmeaModels.compoundTransferModels(content, new ObjectTransferModel[] {
                list
            });

        final ListSelector refersSelector =
            new ListSelector(jList, new ObjectTransferBorder(new JScrollPane(jList), allTransfers), list,
                             null);

        refersSelector.setPopupHandler(new SelectorPopupHandler() {

            public void performDoubleClick(final Object object) {
                // Navigates only for OmeaObjectId entries and ignores any other object.
                if (object instanceof OmeaObjectId)
                    Navigation.showItem(env.getSession(), (OmeaObjectId) object);
            }

        });

        pane = refersSelector.getPane();

        // Ties error reporting for allTransfers to the pane.
        Messages.showTransferErrors(pane, allTransfers);
    }


    public void cancelEditing() {

    }

    public Component getPane() {
        return pane;
    }

    public void startEditing(final Object item) {
        // Only items from the objects pool have usages listed. null or an item from any other
        // pool, such as a page id, empties both lists.
        if (item != null && ((OmeaObjectId) item).getPool().getId().equals("objects")) {
            pages.setFilter(Queries.refAccess(PalioMetaData.getInstance().getPool("pages"), "body", (OmeaObjectId) item));
            tasks.setFilter(Queries.refAccess(PalioMetaData.getInstance().getPool("tasks"), "object", (OmeaObjectId) item));
        }
        else {
            pages.setEmptyFilter();
            tasks.setEmptyFilter();
        }
    }

    /**
     * Clears both filters, so the list shows nothing until the next startEditing.
     */
    public void stopEditing()
    {
        pages.setEmptyFilter();
        tasks.setEmptyFilter();
    }

}
