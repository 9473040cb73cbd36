package solvitix.types.util;

import solvitix.types.palio.PalioType;
import solvitix.util.PalioUtils;

import torn.omea.framework.core.OmeaObjectId;
import torn.omea.gui.functions.StaticFunction;
import torn.omea.gui.models.ObjectFunctionModel;
import torn.omea.gui.models.ResultUnavailableException;
import torn.omea.gui.models.Spaces;
import torn.prefs.Preferences;

/**
 * Whether codes are shown whole ("portal.layout.header") or short ("header"): the preference
 * "display-short-code-in-tree" of "/gui/facilities".
 */
public class DisplayShortCodeConfiguration {

   public static boolean isDisplayShortCodeInTree() {
      return Preferences.getGlobalInstance().node("/gui/facilities").getBoolean("display-short-code-in-tree", false);
   }

   /**
    * The code of an item of the type, whole or short as the preference says.
    */
   public static ObjectFunctionModel codeFunction(final PalioType type) {
      final ObjectFunctionModel<OmeaObjectId, ?> code = type.attribute("code");
      return new StaticFunction<OmeaObjectId, String>(code.getParameterSpace(), Spaces.string()) {
         public String getResult(OmeaObjectId object) throws ResultUnavailableException {
            String value = (String)code.getResult(object);
            return value != null && isDisplayShortCodeInTree() ? PalioUtils.getName(value) : value;
         }
      };
   }

}
