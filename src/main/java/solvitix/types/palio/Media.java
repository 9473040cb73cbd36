/*
 * Registers the "media" pool with PalioType's defaults.
 */
package solvitix.types.palio;

public class Media extends PalioType {

   public Media(PalioEnvironment env) {
      super(env, "media");
   }

}
