// Stand-in for the maker's OMEA set model base: holds the set last read and tells the listeners after each read.
package torn.omea.gui.models.sets;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import torn.omea.gui.models.ObjectTransferState;

public abstract class AbstractSetModel<T> implements ObjectSetModel<T> {

   private final List<ChangeListener> listeners = new ArrayList<ChangeListener>();
   private Collection<T> objects = Collections.emptySet();
   private Exception error;

   /** Reads the set's objects. */
   protected abstract Collection<T> read() throws Exception;

   public void refresh() {
      try {
         objects = new LinkedHashSet<T>(read());
         error = null;
      } catch(Exception e) {
         objects = Collections.emptySet();
         error = e;
      }
      ChangeEvent e = new ChangeEvent(this);
      for(ChangeListener listener: new ArrayList<ChangeListener>(listeners)) {
         listener.stateChanged(e);
      }
   }

   public Collection<T> getObjects() {
      return Collections.unmodifiableCollection(objects);
   }

   public boolean contains(Object object) {
      return objects.contains(object);
   }

   public void addSetListener(ChangeListener listener) {
      listeners.add(listener);
   }

   public ObjectTransferState getObjectTransferState() {
      return ObjectTransferState.READY;
   }

   public Exception getTransferError() {
      return error;
   }
}
