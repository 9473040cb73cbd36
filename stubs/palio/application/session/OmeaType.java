// Stand-in for the maker's type of an environment's objects: the objects of one pool and how lists show them.
package palio.application.session;

import torn.omea.framework.models.OmeaObjectSetModel;
import torn.omea.gui.models.ObjectContentModel;

public interface OmeaType {

   OmeaObjectSetModel all();

   ObjectContentModel<?> cachedContentForList();
}
