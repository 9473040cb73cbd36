package solvitix.util;

import palio.application.util.ActionLocale;

/**
 * Action names of a pool, from the Language keys pool + ".creation", ".edition", ".deletion".
 */
public class DefaultActionLocale implements ActionLocale {

   private final String poolId;

   public DefaultActionLocale(String poolId) {
      this.poolId = poolId;
   }

   public String creation() {
      return Language.getText(poolId + ".creation");
   }

   public String edition() {
      return Language.getText(poolId + ".edition");
   }

   public String deletion() {
      return Language.getText(poolId + ".deletion");
   }

}
