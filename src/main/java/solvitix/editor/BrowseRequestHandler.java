package solvitix.editor;

/**
 * Opens an item that the user chose, of a type such as "object".
 */
public interface BrowseRequestHandler {

   void browse(String type, Object item);

}
