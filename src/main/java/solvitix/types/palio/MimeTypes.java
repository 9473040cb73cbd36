/*
 * Registers the "mime types" pool with PalioType's defaults.
 */
package solvitix.types.palio;

public class MimeTypes extends PalioType {

   public MimeTypes(PalioEnvironment env) {
      super(env, "mime types");
   }

}
