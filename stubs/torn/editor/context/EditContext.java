// Stand-in for the maker's torn.editor.context.EditContext: the items being edited, each by editors of its content
// types. Contents come from the storage the program gives; changed contents are kept here, by item, until they are
// saved to the storage or revoked. Listeners hear of each change, modification state listeners of each change of
// the modified items.
package torn.editor.context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class EditContext {

   /** Where the contents of items come from and go to. */
   public interface Storage {

      /** One content type of an item; throws when the item is gone or cannot be read. */
      Object load(Object item, String contentType) throws StorageException;

      /** Stores the changed contents, by content type, of the items, all or none. */
      void store(Map<Object, Map<String, Object>> contents) throws StorageException;
   }

   private final Storage storage;
   private final Map<AbstractEditor, Object> editors = new LinkedHashMap<AbstractEditor, Object>();
   private final Map<Object, Map<String, Object>> modified = new LinkedHashMap<Object, Map<String, Object>>();
   private final List<EditContextListener> listeners = new ArrayList<EditContextListener>();
   private final List<ChangeListener> stateListeners = new ArrayList<ChangeListener>();
   /** While contents are given to editors or listeners hear of events, changes of contents are not the user's. */
   private boolean loading;

   public EditContext(Storage storage) {
      this.storage = storage;
   }

   public void register(AbstractEditor editor) {
      editor.context = this;
      editors.put(editor, null);
   }

   public void unregister(AbstractEditor editor) {
      editors.remove(editor);
      editor.context = null;
   }

   /** Gives the editor the item's content: the changed one if there is one, else the storage's. */
   public void setEditedItem(AbstractEditor editor, Object item) throws StorageException {
      Map<String, Object> changes = modified.get(item);
      String type = editor.getContentType();
      load(editor, item, changes != null && changes.containsKey(type) ? changes.get(type) : storage.load(item, type));
   }

   public void clearEditedItem(AbstractEditor editor) {
      editors.put(editor, null);
      loading = true;
      try {
         editor.clearContent();
      } finally {
         loading = false;
      }
   }

   private void load(AbstractEditor editor, Object item, Object content) {
      editors.put(editor, item);
      loading = true;
      try {
         editor.setContent(item, content);
      } finally {
         loading = false;
      }
   }

   void contentChanged(AbstractEditor editor) {
      Object item = editors.get(editor);
      if(loading || item == null) {
         return;
      }
      boolean first = !modified.containsKey(item);
      if(first) {
         modified.put(item, new HashMap<String, Object>());
      }
      modified.get(item).put(editor.getContentType(), editor.getContent());
      if(first) {
         fire("itemModified", item);
      }
   }

   public boolean isItemModified(Object item) {
      return modified.containsKey(item);
   }

   public List<Object> getModifiedItemList() {
      return new ArrayList<Object>(modified.keySet());
   }

   public void save(Object item) throws StorageException {
      store(Collections.singletonList(item));
      fire("changesSaved", item);
   }

   public void saveAll() throws StorageException {
      store(getModifiedItemList());
      fire("allChangesSaved", null);
   }

   private void store(List<Object> items) throws StorageException {
      Map<Object, Map<String, Object>> contents = new LinkedHashMap<Object, Map<String, Object>>();
      for(Object item: items) {
         if(modified.containsKey(item)) {
            contents.put(item, modified.get(item));
         }
      }
      storage.store(contents);
      modified.keySet().removeAll(items);
   }

   /** Drops the item's changes and gives its editors the storage's contents. */
   public void revoke(Object item) throws StorageException {
      modified.remove(item);
      reload(Collections.singletonList(item));
      fire("changesRevoked", item);
   }

   public void revokeAll() throws StorageException {
      List<Object> items = getModifiedItemList();
      modified.clear();
      reload(items);
      fire("allChangesRevoked", null);
   }

   private void reload(List<Object> items) throws StorageException {
      for(Map.Entry<AbstractEditor, Object> editor: new ArrayList<Map.Entry<AbstractEditor, Object>>(
         editors.entrySet())) {
         if(items.contains(editor.getValue())) {
            setEditedItem(editor.getKey(), editor.getValue());
         }
      }
   }

   /**
    * The storage's data changed: the editors of unmodified items get it again, those of items gone are cleared.
    */
   public void reloadAll() {
      Map<AbstractEditor, Object> contents = new LinkedHashMap<AbstractEditor, Object>();
      List<Object> gone = new ArrayList<Object>();
      for(Map.Entry<AbstractEditor, Object> editor: editors.entrySet()) {
         Object item = editor.getValue();
         if(item != null && !modified.containsKey(item)) {
            try {
               contents.put(editor.getKey(), storage.load(item, editor.getKey().getContentType()));
            } catch(StorageException e) {
               gone.add(item);
            }
         }
      }
      for(Map.Entry<AbstractEditor, Object> editor: new ArrayList<Map.Entry<AbstractEditor, Object>>(
         editors.entrySet())) {
         if(gone.contains(editor.getValue())) {
            contents.remove(editor.getKey());
            clearEditedItem(editor.getKey());
         }
      }
      for(Object item: gone) {
         fire("itemDeleted", item);
      }
      fire("allItemsReloaded", null);
      for(Map.Entry<AbstractEditor, Object> content: contents.entrySet()) {
         load(content.getKey(), editors.get(content.getKey()), content.getValue());
      }
   }

   public void addEditContextListener(EditContextListener listener) {
      listeners.add(listener);
   }

   public void removeEditContextListener(EditContextListener listener) {
      listeners.remove(listener);
   }

   public void addModificationStateListener(ChangeListener listener) {
      stateListeners.add(listener);
   }

   private void fire(String event, Object item) {
      EditContextEvent e = new EditContextEvent(item);
      boolean wasLoading = loading;
      loading = true;
      try {
         for(EditContextListener listener: new ArrayList<EditContextListener>(listeners)) {
            EditContextListener.class.getMethod(event, EditContextEvent.class).invoke(listener, e);
         }
      } catch(ReflectiveOperationException x) {
         throw new IllegalStateException(x);
      } finally {
         loading = wasLoading;
      }
      if(!event.startsWith("allItems")) {
         for(ChangeListener listener: new ArrayList<ChangeListener>(stateListeners)) {
            listener.stateChanged(new ChangeEvent(this));
         }
      }
   }
}
