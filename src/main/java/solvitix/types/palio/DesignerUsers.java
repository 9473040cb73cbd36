/*
 * Registers the "designer users" pool with PalioType's defaults.
 */
package solvitix.types.palio;

public class DesignerUsers extends PalioType {

   public DesignerUsers(PalioEnvironment env) {
      super(env, "designer users");
   }

}
