/*
 * Routes an object id to the module that lists its pool and asks that module to select it: objects
 * and pages go to the objects manager, while privs, roles and globals go to their own modules. Any
 * other pool is ignored.
 */
package solvitix.main;

import solvitix.project.Session;

import palio.application.util.Navigable;

import torn.omea.framework.core.OmeaObjectId;

/**
 * Shows an item in the module of its pool.
 */
public class Navigation {

   public static void showItem(Session session, OmeaObjectId id) {
      String pool = id.getPool().getId();
      String module = pool.equals("objects") || pool.equals("pages") ? "OBJECTS_MANAGER"
         : pool.equals("privs") ? "PRIVILEDGES_MANAGER" : pool.equals("roles") ? "ROLES_MANAGER"
         : pool.equals("globals") ? "GLOBALS_MANAGER" : null;
      if(module != null) {
         ((Navigable)ModuleManager.openModule(session, module)).showItem(id);
      }
   }

}
