/*
 * Configuration pane for Oracle, built with the flag true.
 */
package solvitix.modules.schema.generators;

public class OracleGeneratorConfigurationPane extends GeneratorConfigurationPane {

   public OracleGeneratorConfigurationPane() {
      super("Oracle", true);
   }

}
