// Stand-in for the maker's torn.editor.context.EditContextEvent: what happened to an item of an edit context.
package torn.editor.context;

public class EditContextEvent {

   private final Object item;

   EditContextEvent(Object item) {
      this.item = item;
   }

   /** The item; null for the events about all items. */
   public Object getItem() {
      return item;
   }
}
