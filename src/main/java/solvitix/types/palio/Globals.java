/*
 * Defines the "globals" type, whose objects each have a name key plus value, default value and
 * description. A table selector lists every object in the pool, sorted ascending by key, with a
 * refresh button. When the selector is editable, it also gets create, delete and edit actions.
 * Editing uses createForm(true), which has no name field. Creating opens a modal
 * CreateParameterFrame built from createForm(false). That frame derives the new object's id from
 * the entered name, copies the form into the object and commits it through the environment's
 * shared local context, or cancels the changes on failure.
 */
package solvitix.types.palio;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

import solvitix.util.DefaultActionLocale;

import palio.application.gui.CommonTable;
import palio.application.gui.FormUtils;
import palio.application.gui.ObjectTransferBorder;
import palio.application.gui.StandardFormFrame;
import palio.application.gui.Swing;
import palio.application.util.ActionBuilder;
import palio.application.util.ActionLocale;
import palio.application.util.CommonsLanguage;
import palio.application.util.DataTransfer;
import palio.application.util.Messages;

import torn.dynamic.Dynamic;
import torn.dynamic.Factory;
import torn.dynamic.MethodInvocation;
import torn.gui.GUIUtils;
import torn.gui.form.FlowFormLayout;
import torn.gui.form.Form;
import torn.gui.form.StandardForm;
import torn.gui.frame.WindowPopupManager;
import torn.gui.frame.WindowPopupProxy;
import torn.omea.framework.core.OmeaObject;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.errors.OmeaException;
import torn.omea.framework.models.DefaultContentModel;
import torn.omea.framework.models.OmeaModels;
import torn.omea.framework.models.OmeaObjectSetModel;
import torn.omea.framework.queries.Queries;
import torn.omea.gui.Comparators;
import torn.omea.gui.models.ObjectTransferModel;
import torn.omea.gui.models.lists.ObjectListModel;
import torn.omea.gui.models.lists.SetBasedListModel;
import torn.omea.gui.models.presentation.DefaultPresentation;
import torn.omea.gui.models.sets.ObjectSetModel;
import torn.omea.gui.models.sets.SimpleSetModel;
import torn.omea.gui.selectors.Selector;
import torn.omea.gui.selectors.TableSelector;
import torn.omea.gui.swing.ColumnsConfiguration;
import torn.util.Function;
import torn.util.VetoException;

public class Globals extends PalioType {
  
  public Globals(PalioEnvironment env) {
    super(env, "globals");
  }
  
  public DefaultContentModel<OmeaObjectId> createContent(boolean tree) {
    
    DefaultContentModel<OmeaObjectId> content;
    // The keys added here are the same strings used as column ids in the selector and as field ids
    // in createForm, so renaming one means renaming all of them.
    content = new DefaultContentModel<OmeaObjectId>(space());
    content.add("name", key());
    content.add("value", attribute("value"));
    content.add("default_value", attribute("default_value"));
    content.add("description", attribute("description"));    
    return content;
  }
  
  public DefaultPresentation<OmeaObjectId> createPresentation(boolean tree) {
    return null;
  }
  
  /**
   * Creates filtrable list selector
   */
  private Selector createFilteredListSelector(boolean readOnly) {
    
    // The set holds every object of the pool, and the list orders it by key ascending; the casts
    // are needed because SetBasedListModel, the refresh action and TableSelector take an
    // ObjectSetModel.
    OmeaObjectSetModel set = new SimpleSetModel(context(), Queries.all(pool()));    
    ObjectListModel list = new SetBasedListModel((ObjectSetModel) set, key(), Comparators.default_ascending);
    
    ColumnsConfiguration columns = new ColumnsConfiguration(
        
      new ColumnsConfiguration.Column[] {
          
        new ColumnsConfiguration.Column("name", CommonsLanguage.getText("generics.name")),
        new ColumnsConfiguration.Column("value", CommonsLanguage.getText("generics.value")),        
        new ColumnsConfiguration.Column("default_value", CommonsLanguage.getText("generics.default_value")),
        new ColumnsConfiguration.Column("description", CommonsLanguage.getText("generics.description")),
      }
    );
    
    CommonTable jTable = new CommonTable(list, cachedContentForList(), columns);
    
    // Combines the list and the cached content into one transfer model, so both the
    // ObjectTransferBorder around the table and showTransferErrors watch transfers from both
    // sources.
    ObjectTransferModel allTransfers = OmeaModels.compoundTransferModels(
      list, cachedContentForList()
    );
    
    JLabel header = new JLabel(lang("title"));
    header.setHorizontalAlignment(JLabel.CENTER);
    
    JPanel top = Swing.borderHorizontal(2, null, header,
      Swing.toolBar(false, ActionBuilder.defaultRefreshAction((ObjectSetModel) set)));    
    top.setPreferredSize(new Dimension(26, 26));
    
    TableSelector selector =
      new TableSelector(jTable,        
        Swing.borderVertical(2, top,
          new ObjectTransferBorder(new JScrollPane(jTable), allTransfers),
          null
        ),
        list, (ObjectSetModel) set
      );
      
    Messages.showTransferErrors(selector.getPane(), allTransfers);    
    selector.setAutoSelectionEnabled(false);
    
    // Read-only selectors keep only the refresh button; the edit action builds its form
    // reflectively by calling createForm with TRUE, so edit forms never offer the name key.
    if(!readOnly) {      
      Action delete = ActionBuilder.action_delete_selected(selector, environment(), actionLocale());
      Action create = ActionBuilder.action_create(selector, create_form(selector), actionLocale());
      Action edit = ActionBuilder.action_edit_form(selector, type(),
        environment(), Dynamic.factory(new MethodInvocation(this, "createForm"), Boolean.TRUE), actionLocale());
      
      Object[] actions = new Object[] {create, delete, edit};
      top.add(Swing.toolBar(false, actions), BorderLayout.WEST);
    }     
    
    return selector;
  }
  
  public Form createForm(boolean edition) {    
    StandardForm form = new StandardForm(new FlowFormLayout());

    // The name is asked for only on creation, because CreateParameterFrame.performAction reads it
    // to derive the new object's id.
    if(!edition) {
      FormUtils.addStringField(
        form, "name", CommonsLanguage.getText("generics.name"), true, 50
      );
      
      form.nextLine();
    }
    
    FormUtils.addStringField(
      form, "value", CommonsLanguage.getText("generics.value"), false, 200
    );
    
    form.nextLine();
    
    FormUtils.addStringField(
      form, "default_value", CommonsLanguage.getText("generics.default_value"), false, 200
    );

    form.nextLine();
    
    FormUtils.addTextAreaField(
      form, "description", CommonsLanguage.getText("generics.description"), false, 500
    );
    
    form.nextLine();
    return form;
  }
  
  public Selector createSelectionPane(boolean readOnly) {
    return createFilteredListSelector(readOnly);
  }
  
  private ActionLocale actionLocale = null;  
  
  /**
   * Built once on first use and then shared by the toolbar actions and the creation frame title.
   */
  private ActionLocale actionLocale() {
    if(actionLocale == null)
      actionLocale = new DefaultActionLocale(type());    
    return actionLocale;
  }
  
  /**
   * Permits to create parameter
   */
  public Function create_form(final Selector selector) {

    // The handler is both the zero-argument function run by the create action and the factory
    // given to the popup proxy, whose createObject supplies a CreateParameterFrame bound to the
    // selector's pane when popupWindow needs one.
    final class Handler extends Function implements Factory {
      
      final WindowPopupProxy popupProxy = WindowPopupManager.reuseOneWindow(this);
      
      public Handler() {
        super(0);
      }
      
      public Object invoke() {
        popupProxy.popupWindow();
        return null;
      }
      
      public Object createObject() {
        return new CreateParameterFrame(selector.getPane(), selector);
      }
    }
    
    return new Handler();      
  }
  
  private class CreateParameterFrame extends StandardFormFrame {
    
    private final Selector selector;    
    private final Form form;

    public CreateParameterFrame(Component parent, Selector selector) {

      super(Globals.this.actionLocale().creation(), 75);

      this.selector = selector;
      // The form is built with edition false, so it includes the name field; the createForm
      // override returns this same instance, so the field must be set before any setup that asks
      // for the form.
      this.form = Globals.this.createForm(false);
      
      setModal(true);
      setParentFrameFromComponent(parent);
      setupFrame();

      pack();
      // When the selector pane sits inside a viewport, the frame is centred on the viewport
      // instead of the pane itself.
      if(parent.getParent() instanceof JViewport) parent = parent.getParent();
      GUIUtils.centerOn(this, parent);
    }

    @Override
    protected Form createForm() {
      return form;
    }

    @Override
    protected boolean performAction() {

      try {
        // The name typed by the user becomes the key: pool().getObjectId(name) gives the id, and
        // the new transitory object is bound to it.
        String name = (String) getForm().getField("name");
        OmeaObject newObject = Globals.this.environment()
          .sharedLocalContext()
          .newTransitoryObject(Queries.is(Globals.this.pool().getObjectId(name)));

        // Steps run in order: make the object permanent, copy the form values into it, commit,
        // close the frame, then select the new id in the refreshed selector.
        newObject.makePermanent();
        DataTransfer.exportDataToObject(newObject, getForm());
        Globals.this.environment().sharedLocalContext().commitChanges();
        close();

        // A vetoed selection is ignored, so a committed creation still reports success.
        try { selector.setSelectedItem(newObject.getId()); }
        catch(VetoException ex) { /* selection vetoed; ignored */ }
        
        return true;
      }
      catch(OmeaException ex) {
        // Cancelling drops whatever the failed attempt left pending in the shared context; this
        // path does not close the frame and returns false.
        Globals.this.environment().sharedLocalContext().cancelChanges();
        Messages.showErrorMessage(ex);
        return false;
      }      
    }
  } 
}
