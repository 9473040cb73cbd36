// Stand-in for the maker's torn.editor.context.StorageException: the storage of an edit context failed.
package torn.editor.context;

@SuppressWarnings("serial")
public class StorageException extends Exception {

   public StorageException(String message) {
      super(message);
   }
}
