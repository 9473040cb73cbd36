// Stand-in for the maker's pl.com.torn.jpalio.portal.versionControl.ObjectEditionState: who edits an object
// and who saved it last; the colour (RGB) and font style that gives the object for each user.
package pl.com.torn.jpalio.portal.versionControl;

import java.awt.Font;
import java.util.Collection;
import java.util.LinkedHashSet;

public class ObjectEditionState {

   /** Black: nothing to tell; red: edited by someone else; blue: edited by you; green: last saved by someone else. */
   public static final int PLAIN = 0x000000, EDITED_BY_OTHERS = 0xC00000, EDITED_BY_YOU = 0x0000C0,
      SAVED_BY_OTHERS = 0x008000;

   private final Collection<String> editors = new LinkedHashSet<String>();
   private String lastSaveUser;

   public Collection<String> getEditors() {
      return editors;
   }

   public String getLastSaveUser() {
      return lastSaveUser;
   }

   public void setLastSaveUser(String lastSaveUser) {
      this.lastSaveUser = lastSaveUser;
   }

   public static Integer getColor(ObjectEditionState state, String login) {
      if(state == null) {
         return PLAIN;
      }
      for(String editor: state.editors) {
         if(!editor.equals(login)) {
            return EDITED_BY_OTHERS;
         }
      }
      if(!state.editors.isEmpty()) {
         return EDITED_BY_YOU;
      }
      return state.lastSaveUser != null && !state.lastSaveUser.equals(login) ? SAVED_BY_OTHERS : PLAIN;
   }

   /** Bold while someone edits the object. */
   public static int getStyle(ObjectEditionState state) {
      return state == null || state.editors.isEmpty() ? Font.PLAIN : Font.BOLD;
   }
}
