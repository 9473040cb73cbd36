/*
 * Describes the object-types type, whose objects live in the PalioMetaData object-types pool. Its
 * content gives each type a title from the name attribute and an icon chosen by getIconForType. A
 * lazily built list of all types, sorted by name, feeds both the form choice field and the
 * combo-box control, and both use the environment's cached global list renderer. Static helpers
 * test whether an id is one of the two Palio language types and map type keys to icons.
 */
package solvitix.types.palio;

import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.ListModel;

import palio.application.config.gui.Control;
import palio.application.config.gui.StandardControls;
import palio.application.gui.FormUtils;
import palio.services.designer.PalioMetaData;

import torn.gui.DataModels;
import torn.gui.form.StandardForm;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.core.std.SimplePool;
import torn.omea.framework.models.DefaultContentModel;
import torn.omea.framework.models.OmeaObjectSetModel;
import torn.omea.gui.Comparators;
import torn.omea.gui.functions.StaticFunction;
import torn.omea.gui.models.ObjectContentModel;
import torn.omea.gui.models.ResultUnavailableException;
import torn.omea.gui.models.Spaces;
import torn.omea.gui.models.lists.ObjectListModel;
import torn.omea.gui.models.lists.SetBasedListModel;
import torn.omea.gui.models.presentation.DefaultPresentation;
import torn.omea.gui.models.sets.ObjectSetModel;
import torn.omea.gui.swing.SwingModels;
import torn.util.ResourceManager;

public class ObjectTypes extends PalioType {
  
  public ObjectTypes(PalioEnvironment env) {
    super(env, "object-types");
  }
  
  public ObjectContentModel<OmeaObjectId> createContent(boolean tree) {
    
    DefaultContentModel<OmeaObjectId> content;
    content = new DefaultContentModel<OmeaObjectId>(space());
    content.add("title", attribute("name"));    
    
    // Maps ids from the object-types pool to Icon values by delegating to getIconForType.
    content.add("icon",
      new StaticFunction<OmeaObjectId, Icon>(
        Spaces.omeaPool(PalioMetaData.objectTypes()),
        Spaces.javaClass(Icon.class)
      ) {
        @Override
        public Icon getResult(OmeaObjectId object)
          throws ResultUnavailableException {
            return getIconForType(object);
        }
      }
    );
    
    return content;
  }
  
  public DefaultPresentation<OmeaObjectId> createPresentation(boolean tree) {
    return null;
  }
  
  private ObjectListModel<OmeaObjectId> listModel = null;  
  
  /**
   * The list is created on the first call and then reused, so every choice field and combo shares
   * one sorted model.
   */
  public ObjectListModel<OmeaObjectId> listModel() {
    if(listModel == null) {
      OmeaObjectSetModel items = all();
      listModel = new SetBasedListModel((ObjectSetModel) items, attribute("name"), Comparators.default_ascending);
    }
    
    return listModel;
  }
  
  /**
   * Both ids are resolved once, when the class loads, from the object-types pool; the static one
   * uses key 11.
   */
  public static final SimplePool.Id jPalioClassicId = (SimplePool.Id) PalioMetaData
    .objectTypes().getObjectId(Objects.PALIO_CLASSIC_OBJECT);
  
  public static final SimplePool.Id jPalioStaticId = (SimplePool.Id) PalioMetaData
    .objectTypes().getObjectId(11L);
  
  /**
   * Returns false for null and true only for the classic or static id.
   */
  public static boolean isPalioLanguage(OmeaObjectId id) {
    return id != null && (id.equals(jPalioClassicId) || id.equals(jPalioStaticId));
  }
  
  /**
   * Gets the icon for the given object type
   */
  public static Icon getIconForType(OmeaObjectId omeaId) {
    // A null id gives no icon; any other id must be a SimplePool.Id with a Long key, or the casts
    // throw ClassCastException.
    if(omeaId == null) return null;
    
    long id = (Long)((SimplePool.Id)omeaId).getKey(); 
    
    // Keys are checked in turn: the Groovy and Java object keys share one icon, key 110 gets its
    // own, and any key not matched falls back to objects.gif.
    return
      id == Objects.PALIO_CLASSIC_OBJECT ? ResourceManager.getIcon("cool/object-palio.png") :
      (
	id == 11 ? ResourceManager.getIcon("cool/object-palio-static.png") :
	(
	  (id == Objects.GROOVY_OBJECT || id == Objects.JAVA_OBJECT) ? ResourceManager.getIcon("cool/object-groovy.png") :
          (id == 110 ? ResourceManager.getIcon("cool/object-groovy-jpa.png") : 
  	  (id == Objects.JAVA_SCRIPT_OBJECT ? ResourceManager.getIcon("cool/object-static.png") :	    	  
          ResourceManager.getIcon("cool/objects.gif")))
        )	  
      );
  }
  
  public void addChoiceField(StandardForm form, String fieldId, String description) {
    
    // Wraps the shared list with the cached content, so the choice field shows the same titles and
    // icons as other lists.
    ListModel listModel = SwingModels.createList(listModel(), cachedContentForList());
    
    FormUtils.addChoiceField(form, fieldId, description,
      true, listModel,
      null
    );
    
    form.setRendererForField(fieldId, environment().cachedGlobalListRenderer());
  }
  
  public Control createChoiceField() {
    
    ListModel listModel = SwingModels.createList(listModel(), cachedContentForList());
    
    // The combo box takes its model from the same wrapped list and is returned as a generic
    // Control.
    JComboBox combo = new JComboBox<>(DataModels.createComboBoxModel(listModel));
    combo.setRenderer(environment().cachedGlobalListRenderer());
    
    return StandardControls.asControl(combo);
  }
}
