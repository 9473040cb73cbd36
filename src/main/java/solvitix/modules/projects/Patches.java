/*
 * Ties the "patches" pool to the environment using PalioType's default behaviour.
 */
package solvitix.modules.projects;

import solvitix.types.palio.PalioEnvironment;
import solvitix.types.palio.PalioType;

public class Patches extends PalioType {

   public Patches(PalioEnvironment env) {
      super(env, "patches");
   }

}
