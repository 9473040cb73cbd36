/*
 * Wraps a globals selection pane from the session's Palio environment as a module. The pane serves
 * as the module's content and its control as the focus target, and showItem selects a given object
 * id in it.
 */
package solvitix.modules;

import java.awt.Container;

import solvitix.main.Module;
import solvitix.project.Session;
import solvitix.util.Language;

import palio.application.util.Navigable;

import torn.omea.framework.core.OmeaObjectId;
import torn.omea.gui.selectors.Selector;
import torn.util.VetoException;

/**
 * The global parameters of the portal; read only for a login without the designer role.
 */
public class GlobalsManager extends Module implements Navigable {

   private final Selector selector;

   public GlobalsManager(Session session) {
      super(session, "GLOBALS_MANAGER", Language.getText("globals.module-title"));
      selector = session.palio().globals.createSelectionPane(!session.hasRoles(false, "designer"));
   }

   public Container createContentPane() {
      return (Container)selector.getPane();
   }

   public void requestFocus() {
      selector.getControl().requestFocus();
   }

   public void showItem(Object item) {
      // Items that are not object ids are ignored, and a vetoed selection leaves the current one
      // in place.
      if(item instanceof OmeaObjectId) {
         try {
            selector.setSelectedItem(item);
         } catch(VetoException ex) {
         }
      }
   }

}
