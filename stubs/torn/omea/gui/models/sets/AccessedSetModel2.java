// Stand-in for the maker's torn.omea.gui.models.sets.AccessedSetModel2: the objects that the objects of a pool's
// set refer to by a named reference.
package torn.omea.gui.models.sets;

import torn.omea.framework.core.OmeaContext;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.core.OmeaPool;
import torn.omea.framework.functions.OmeaFunctions;
import torn.omea.framework.models.OmeaObjectSetModel;
import torn.omea.framework.models.OmeaToFunctionBridge;
import torn.omea.gui.ObjectSpace;
import torn.omea.gui.models.Spaces;

public class AccessedSetModel2 extends AccessedSetModel<OmeaObjectId> implements OmeaObjectSetModel {

   private final OmeaObjectSetModel source;
   private final String reference;

   public AccessedSetModel2(OmeaObjectSetModel source, String reference) {
      super(source, new OmeaToFunctionBridge(source, source.getContext(),
         OmeaFunctions.reference(source.getPool(), reference), false));
      this.source = source;
      this.reference = reference;
   }

   public OmeaPool getPool() {
      return source.getPool().getReferencedPool(reference);
   }

   public OmeaContext getContext() {
      return source.getContext();
   }

   public ObjectSpace getSpace() {
      return Spaces.omeaPool(getPool());
   }
}
