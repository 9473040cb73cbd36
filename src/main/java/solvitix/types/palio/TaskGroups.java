/*
 * Registers the "task groups" pool with PalioType's defaults.
 */
package solvitix.types.palio;

public class TaskGroups extends PalioType {

   public TaskGroups(PalioEnvironment env) {
      super(env, "task groups");
   }

}
