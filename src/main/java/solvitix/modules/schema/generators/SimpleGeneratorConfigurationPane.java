package solvitix.modules.schema.generators;

/**
 * A generator with no settings.
 */
public class SimpleGeneratorConfigurationPane extends GeneratorConfigurationPane {

   public SimpleGeneratorConfigurationPane(String vendor) {
      super(vendor, false);
   }

}
