// Stand-in for the maker's torn.omea.framework.models.OmeaObjectSetModel: a set of objects of one pool.
package torn.omea.framework.models;

import torn.omea.framework.core.OmeaContext;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.core.OmeaPool;
import torn.omea.gui.models.sets.ObjectSetModel;

public interface OmeaObjectSetModel extends ObjectSetModel<OmeaObjectId> {

   OmeaPool getPool();

   OmeaContext getContext();
}
