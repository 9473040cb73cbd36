/*
 * Describes the server's history pool as a Palio type and builds its display content: the
 * description as the title, the element as the info, plus the time and the login. The tree flag
 * passed to createContent is not used.
 */
package solvitix.modules.projects;

import solvitix.types.palio.PalioEnvironment;
import solvitix.types.palio.PalioType;

import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.models.DefaultContentModel;
import torn.omea.gui.models.ObjectContentModel;

/**
 * The entries the server records for each committed change: which element, who, when and what.
 */
public class DesignerHistory extends PalioType {

   public DesignerHistory(PalioEnvironment env) {
      super(env, "history");
   }

   @Override
   public ObjectContentModel<OmeaObjectId> createContent(boolean tree) {
      DefaultContentModel<OmeaObjectId> content = new DefaultContentModel<OmeaObjectId>(space());
      content.add("title", attribute("description"));
      content.add("info", attribute("element"));
      content.add("time", attribute("time"));
      content.add("login", attribute("login"));
      return content;
   }

}
