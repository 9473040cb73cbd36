/*
 * Builds a bottom-tabbed panel around the object editor with a properties tab, a related-elements
 * tab, a compiler tab and an executor tab, plus a vertical toolbar of compile, execute and
 * background-execute actions. startEditing swaps the components in tabs 0 and 1 according to the
 * item's pool: page editors for "pages", object editors otherwise. The tab titles set at
 * construction stay the same across swaps. Each action calls a public method of this class by name
 * through MethodInvocation.
 */
package solvitix.modules.object;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.InputEvent;

import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

import solvitix.editor.ObjectContentEditor;
import solvitix.editor.PalioCompilationsPane;
import solvitix.editor.PalioExecutionPane;
import solvitix.project.Session;
import solvitix.util.Language;

import palio.application.gui.Swing;

import torn.dynamic.MethodInvocation;
import torn.editor.context.EditContext;
import torn.gui.GenericAction;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.gui.editors.Editor;
import torn.omea.gui.selectors.Selector;
import torn.util.Disposable;
import torn.util.Property;
import torn.util.ResourceManager;
import torn.util.VetoException;

public class ObjectTabbedFeatures extends JPanel implements Editor, Disposable {

    private final JTabbedPane tabs;
    private final PalioCompilationsPane compilator;
    private final PalioExecutionPane executor;
    private final ObjectPropertiesEditor properties;
    private final PagePropertiesEditor pageProperties;
    private final ObjectUsagesViewer usages;
    private final PageRelatedElement related;

 public ObjectUsagesViewer getUsages() {
        return usages;
    }

    /**
     * Tabs are added in the order 0 properties, 1 related elements, 2 compiler, 3 executor, and
     * startEditing depends on indexes 0 and 1. pageProperties and related are built here but only
     * placed into tabs by startEditing.
     */
    public ObjectTabbedFeatures(final ObjectContentEditor contentEditor, final Session context, final Selector objectSelector, final EditContext editContext, final boolean readOnly) {
        super(new BorderLayout());
        tabs = new JTabbedPane(JTabbedPane.BOTTOM, JTabbedPane.SCROLL_TAB_LAYOUT);

        tabs.add(Language.getText("objects.properties"), (properties = new ObjectPropertiesEditor(context, editContext, readOnly)).getPane());

        pageProperties = new PagePropertiesEditor(context, editContext, readOnly);

        tabs.add(Language.getText("objects.related-elements"), (usages = new ObjectUsagesViewer(context.palio())).getPane());

        related = new PageRelatedElement(context.palio(), readOnly);

        tabs.add(Language.getText("objects.compiler.title"), compilator = new PalioCompilationsPane(context, objectSelector, editContext, contentEditor.getEditor()));

        tabs.add(Language.getText("objects.executor.title"), executor = new PalioExecutionPane(context, editContext, contentEditor.getEditor()));

        // The action fields are already non-null here: instance field initializers run after super
        // returns and before the rest of the constructor body.
        final Object[] toolBarData = new Object[] {
                action_compile,
                action_execute,
                action_executeBackground
                };

        final JToolBar bar = Swing.toolBar(false, toolBarData);
        bar.setFloatable(false);
        bar.setOrientation(JToolBar.VERTICAL);
        add(bar, BorderLayout.WEST);
        add(tabs, BorderLayout.CENTER);
    }

    /**
     * Ctrl+D. MethodInvocation locates compile by its name string, so renaming that method
     * silently detaches this action.
     */
    private final Action action_compile = new GenericAction(Language.getText("objects.compiler.compile"),

                                                    new Property("ShortDescription",
                                                                 Language.getText("objects.compiler.compile-description")),

                                                    new Property("AcceleratorKey",
                                                                 KeyStroke.getKeyStroke('D', InputEvent.CTRL_DOWN_MASK)),

                                                    new Property("SmallIcon",
                                                                 ResourceManager.getIcon("cool/refresh.gif")),

                                                    new MethodInvocation(this, "compile"));

    /**
     * Ctrl+E, calling execute by its name string.
     */
    private final Action action_execute = new GenericAction(Language.getText("objects.executor.execute"),

                                                    new Property("ShortDescription",
                                                                 Language.getText("objects.executor.execute-description")),

                                                    new Property("AcceleratorKey",
                                                                 KeyStroke.getKeyStroke('E', InputEvent.CTRL_DOWN_MASK)),

                                                    new Property("SmallIcon",
                                                                 ResourceManager.getIcon("small/gearwheel.gif")),

                                                    new MethodInvocation(this, "execute"));

    /**
     * No accelerator. It calls executeBackground by its name string.
     */
    private final Action action_executeBackground = new GenericAction(Language.getText("objects.executor.execute-background"),

                                                    new Property("ShortDescription",
                                                                 Language.getText("objects.executor.execute-background-description")),

                                                    new Property("SmallIcon",
                                                                 ResourceManager.getIcon("small/gearwheel.gif")),

                                                    new MethodInvocation(this, "executeBackground"));


    /**
     * Brings the compiler tab to the front before compiling, so its output is visible.
     */
    public void compile() {
        tabs.setSelectedComponent(compilator);
        compilator.compile();
    }

    public void execute() {
        tabs.setSelectedComponent(executor);
        executor.execute();
    }

    /**
     * Unlike execute, this leaves the selected tab unchanged.
     */
    public void executeBackground() {
        executor.executeBackground();
    }

    public void startEditing(final Object item) {
        // The item must be a non-null OmeaObjectId. Anything else fails on this cast or call.
        if (((OmeaObjectId) item).getPool().getId().equals("pages")) {
            // Swaps only when either slot holds the wrong pane. The selected index is saved and
            // restored around setComponentAt, so the user stays on the same tab position.
            if (tabs.getComponentAt(1) != related.getPane() || tabs.getComponentAt(0) != pageProperties.getPane()) {
                final int tempSelect = tabs.getSelectedIndex();
                tabs.setComponentAt(0, pageProperties.getPane());
                tabs.setComponentAt(1, related.getPane());
                tabs.setSelectedIndex(tempSelect);
                tabs.repaint();
            }
            related.startEditing(item);
            pageProperties.startEditing(item);
        }else {
            if (tabs.getComponentAt(1) != usages.getPane() || tabs.getComponentAt(0) != properties.getPane()) {
                final int tempSelect = tabs.getSelectedIndex();
                tabs.setComponentAt(0, properties.getPane());
                tabs.setComponentAt(1, usages.getPane());
                tabs.setSelectedIndex(tempSelect);
                tabs.repaint();
            }
            usages.startEditing(item);
            // For any pool other than pages and objects, only the usages viewer gets the item, and
            // it empties itself for non-objects items. The properties editor is not restarted.
            if (((OmeaObjectId) item).getPool().getId().equals("objects"))
                properties.startEditing(item);
        }
    }

    /**
     * Stops all four swappable editors, whichever pair is currently shown.
     */
    public void stopEditing()
    {
        properties.stopEditing();
        usages.stopEditing();
        related.stopEditing();
        pageProperties.stopEditing();
    }

    public void cancelEditing() throws VetoException
    {
        properties.cancelEditing();
        usages.cancelEditing();
        related.stopEditing();
    }

    public Component getPane() {
        return this;
    }

    /**
     * Unregisters the properties editor's bridge from the edit context.
     */
    public void dispose() {
        properties.dispose();
    }


}
