// Stand-in for the maker's torn.omea.gui.models.sets.ObjectSetModel: a set of objects that tells its listeners
// when it changes.
package torn.omea.gui.models.sets;

import java.util.Collection;

import javax.swing.event.ChangeListener;

import torn.omea.gui.ObjectSpace;
import torn.omea.gui.models.ObjectTransferModel;

public interface ObjectSetModel<T> extends ObjectTransferModel {

   ObjectSpace getSpace();

   Collection<T> getObjects();

   boolean contains(Object object);

   /** Reads the set again. */
   void refresh();

   void addSetListener(ChangeListener listener);
}
