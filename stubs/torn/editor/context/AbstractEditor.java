// Stand-in for the maker's torn.editor.context.AbstractEditor: an editor of one content type of the item an edit
// context gives it; it tells the context of each change of its content.
package torn.editor.context;

public abstract class AbstractEditor {

   EditContext context;

   public abstract String getContentType();

   public abstract Object getContent();

   public abstract void clearContent();

   public abstract void setContent(Object item, Object content);

   protected void fireContentChanged() {
      if(context != null) {
         context.contentChanged(this);
      }
   }
}
