// Stand-in for the maker's torn.omea.gui.OmeaPoolSpace: the ids of a pool's objects as values.
package torn.omea.gui;

import torn.omea.framework.core.OmeaPool;

public interface OmeaPoolSpace extends ObjectSpace {

   OmeaPool getPool();
}
