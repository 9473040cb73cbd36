/*
 * Registers the "designer roles" pool with PalioType's defaults.
 */
package solvitix.types.palio;

public class DesignerUserRoles extends PalioType {

   public DesignerUserRoles(PalioEnvironment env) {
      super(env, "designer roles");
   }

}
