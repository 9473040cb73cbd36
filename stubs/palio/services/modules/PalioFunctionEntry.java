// Stand-in for the maker's palio.services.modules.PalioFunctionEntry: a function of a Palio module, with the Java
// class names of its result and arguments.
package palio.services.modules;

public class PalioFunctionEntry {

   public String methodName;
   public String resultType;
   public String[] argumentTypes;
}
