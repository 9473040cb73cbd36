// Stand-in for the maker's torn.omea.gui.models.lists.CompoundListModel: the items of several lists, one list
// after the other.
package torn.omea.gui.models.lists;

import javax.swing.AbstractListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import torn.omea.framework.models.OmeaModels;
import torn.omea.gui.models.ObjectTransferState;

@SuppressWarnings({"serial", "unchecked"})
public class CompoundListModel<T> extends AbstractListModel<T> implements ObjectListModel<T> {

   private final ObjectListModel<?>[] lists;

   public CompoundListModel(ObjectListModel<?>[] lists) {
      this.lists = lists;
      ListDataListener listener = new ListDataListener() {
         public void intervalAdded(ListDataEvent e) {
            contentsChanged(e);
         }

         public void intervalRemoved(ListDataEvent e) {
            contentsChanged(e);
         }

         public void contentsChanged(ListDataEvent e) {
            fireContentsChanged(CompoundListModel.this, 0, Integer.MAX_VALUE);
         }
      };
      for(ObjectListModel<?> list: lists) {
         list.addListDataListener(listener);
      }
   }

   public int getSize() {
      int size = 0;
      for(ObjectListModel<?> list: lists) {
         size += list.getSize();
      }
      return size;
   }

   public T getElementAt(int index) {
      for(ObjectListModel<?> list: lists) {
         if(index < list.getSize()) {
            return (T)list.getElementAt(index);
         }
         index -= list.getSize();
      }
      throw new IndexOutOfBoundsException();
   }

   public int indexOf(Object object) {
      int offset = 0;
      for(ObjectListModel<?> list: lists) {
         if(list.indexOf(object) >= 0) {
            return offset + list.indexOf(object);
         }
         offset += list.getSize();
      }
      return -1;
   }

   public ObjectTransferState getObjectTransferState() {
      return OmeaModels.compoundTransferModels(lists).getObjectTransferState();
   }

   public Exception getTransferError() {
      return OmeaModels.compoundTransferModels(lists).getTransferError();
   }
}
