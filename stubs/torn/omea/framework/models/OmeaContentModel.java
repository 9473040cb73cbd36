// Stand-in for the maker's torn.omea.framework.models.OmeaContentModel: a content model of a set's objects whose
// slots may be object model functions.
package torn.omea.framework.models;

import torn.omea.framework.core.OmeaContext;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.functions.OmeaFunctionModel;
import torn.omea.gui.models.sets.ObjectSetModel;

public class OmeaContentModel extends DefaultContentModel<OmeaObjectId> {

   private final ObjectSetModel<?> items;
   private final OmeaContext context;

   public OmeaContentModel(ObjectSetModel<?> items, OmeaContext context) {
      super(items.getSpace());
      this.items = items;
      this.context = context;
   }

   public void add(String slot, OmeaFunctionModel function) {
      add(slot, new OmeaToFunctionBridge(items, context, function, false));
   }
}
