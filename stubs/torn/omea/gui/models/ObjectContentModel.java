// Stand-in for the maker's torn.omea.gui.models.ObjectContentModel: what is shown of an object, by slot
// ("title", "info", "hint", "icon", "flag", "color", "style", ...).
package torn.omea.gui.models;

public interface ObjectContentModel<T> extends ObjectTransferModel, ObjectChangesModel {

   boolean containsSlot(String slot);

   /** The slot's value for the object; null for a slot the model lacks. */
   Object getContent(T object, String slot) throws ResultUnavailableException;
}
