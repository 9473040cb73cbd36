/*
 * Configuration pane for DB2, built with the flag true.
 */
package solvitix.modules.schema.generators;

public class DB2GeneratorConfigurationPane extends GeneratorConfigurationPane {

   public DB2GeneratorConfigurationPane() {
      super("DB2", true);
   }

}
