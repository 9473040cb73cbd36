// Stand-in for the maker's torn.omea.gui.models.sets.StaticOmeaSetModel: a set of objects of a pool that the
// program gives (OmeaModels.setContent), not read from a query.
package torn.omea.gui.models.sets;

import java.util.ArrayList;
import java.util.Collection;

import torn.omea.framework.core.OmeaContext;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.core.OmeaPool;
import torn.omea.framework.models.OmeaObjectSetModel;
import torn.omea.gui.ObjectSpace;
import torn.omea.gui.models.Spaces;

public class StaticOmeaSetModel extends AbstractSetModel<OmeaObjectId> implements OmeaObjectSetModel {

   private final OmeaContext context;
   private final OmeaPool pool;
   private Collection<OmeaObjectId> content = new ArrayList<OmeaObjectId>();

   public StaticOmeaSetModel(OmeaContext context, String poolId) {
      this.context = context;
      this.pool = context.getMetaData().getPool(poolId);
   }

   protected Collection<OmeaObjectId> read() {
      return content;
   }

   public void setContent(Collection<OmeaObjectId> content) {
      this.content = new ArrayList<OmeaObjectId>(content);
      refresh();
   }

   public OmeaPool getPool() {
      return pool;
   }

   public OmeaContext getContext() {
      return context;
   }

   public ObjectSpace getSpace() {
      return Spaces.omeaPool(pool);
   }
}
