// Stand-in for the maker's palio.services.modules.PalioModuleEntry: a Palio module the server offers.
package palio.services.modules;

public class PalioModuleEntry {

   public String name;
   public String className;
   public String version;
}
