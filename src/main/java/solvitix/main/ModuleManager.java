/*
 * Resolves module ids to module instances per session and hands them to the main window. A static
 * map of maps caches one instance per session and id, so repeated openings from the menu or from
 * Navigation reuse the same module and its state. openModule first resolves or creates the module,
 * then asks MainFrame to show it.
 */
package solvitix.main;

import java.util.HashMap;
import java.util.Map;

import solvitix.modules.GlobalsManager;
import solvitix.modules.PriviledgesManager;
import solvitix.modules.RolesManager;
import solvitix.modules.object.ObjectsManager;
import solvitix.modules.projects.ProjectManager;
import solvitix.modules.schema.SchemaManager;
import solvitix.project.Session;

/**
 * Creates each module of a session once and shows it in the main window.
 */
public class ModuleManager {

   /**
    * The order of the modules menu in MainFrame; each id here must be one that getModule's chain
    * recognises.
    */
   public static final String[] MODULES = {"OBJECTS_MANAGER", "PRIVILEDGES_MANAGER", "ROLES_MANAGER",
      "GLOBALS_MANAGER", "PROJECT_MANAGER", "SCHEMA_MANAGER"};

   private static final Map<Session, Map<String, Module>> modules = new HashMap<Session, Map<String, Module>>();

   public static Module openModule(Session session, String id) {
      Module module = getModule(session, id);
      MainFrame.showModule(module);
      return module;
   }

   /**
    * The session's module of that id, made on first use and not shown.
    */
   public static Module getModule(Session session, String id) {
      // The inner map is created on the first request for a session and is keyed by the Session
      // object itself.
      if(!modules.containsKey(session)) {
         modules.put(session, new HashMap<String, Module>());
      }
      Module module = modules.get(session).get(id);
      if(module == null) {
         module = id.equals("OBJECTS_MANAGER") ? new ObjectsManager(session)
            : id.equals("PRIVILEDGES_MANAGER") ? new PriviledgesManager(session)
            : id.equals("ROLES_MANAGER") ? new RolesManager(session)
            : id.equals("GLOBALS_MANAGER") ? new GlobalsManager(session)
            : id.equals("PROJECT_MANAGER") ? (Module)new ProjectManager(session)
            : id.equals("SCHEMA_MANAGER") ? new SchemaManager(session) : null;
         // An id outside the six known ones falls through the chain to null and is rejected here,
         // before anything is cached.
         if(module == null) {
            throw new IllegalArgumentException("no module " + id);
         }
         modules.get(session).put(id, module);
      }
      return module;
   }

}
