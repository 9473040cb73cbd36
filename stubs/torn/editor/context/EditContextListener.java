// Stand-in for the maker's torn.editor.context.EditContextListener: told of the changes of an edit context.
package torn.editor.context;

public interface EditContextListener {

   void allChangesRevoked(EditContextEvent e);

   void allChangesSaved(EditContextEvent e);

   void allItemsReloaded(EditContextEvent e);

   void changesRevoked(EditContextEvent e);

   void changesSaved(EditContextEvent e);

   void itemDeleted(EditContextEvent e);

   void itemReloaded(EditContextEvent e);

   void itemModified(EditContextEvent e);
}
