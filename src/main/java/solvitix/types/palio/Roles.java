/*
 * Shows roles in lists by name, with the display name as info and the description as hint.
 */
package solvitix.types.palio;

import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.models.DefaultContentModel;
import torn.omea.gui.models.ObjectContentModel;

public class Roles extends PalioType {

   public Roles(PalioEnvironment env) {
      super(env, "roles");
   }

   /**
    * Replaces the name-only default, so cachedContentForList yields all three entries for roles.
    */
   @Override
   public ObjectContentModel<OmeaObjectId> createContent(boolean tree) {
      DefaultContentModel<OmeaObjectId> content = new DefaultContentModel<OmeaObjectId>(space());
      content.add("title", attribute("name"));
      content.add("info", attribute("displayName"));
      content.add("hint", attribute("description"));
      return content;
   }

}
