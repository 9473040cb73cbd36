package solvitix.modules.functions;

import java.util.List;

/**
 * A Palio module of the server, whose functions its function manager reads when first asked; its class and version
 * are not shown.
 */
public class ModuleInfo {

   private final FunctionManager manager;
   private final String name;

   public ModuleInfo(FunctionManager manager, String name, String className, String version) {
      this.manager = manager;
      this.name = name;
   }

   public String getName() {
      return name;
   }

   @SuppressWarnings("rawtypes")
   public List getFunctions() {
      return manager.getFunctions(this);
   }

   @Override
   public String toString() {
      return name;
   }

}
