/*
 * Registers the "tasks" pool and gives each task in a list its name as title, together with a
 * fixed task icon.
 */
package solvitix.modules.tasks;

import solvitix.types.palio.PalioEnvironment;
import solvitix.types.palio.PalioType;

import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.models.DefaultContentModel;
import torn.omea.gui.models.ObjectContentModel;

/**
 * Tasks: objects the server runs on its own.
 */
public class Tasks extends PalioType {

   public Tasks(PalioEnvironment env) {
      super(env, "tasks");
   }

   @Override
   public ObjectContentModel<OmeaObjectId> createContent(boolean tree) {
      // Keeps the name title of PalioType's default content and adds the icon.
      DefaultContentModel<OmeaObjectId> content = new DefaultContentModel<OmeaObjectId>(space());
      content.add("title", attribute("name"));
      // The icon is a constant, so every task shows the same one.
      content.add("icon", PalioEnvironment.icon_task);
      return content;
   }

}
