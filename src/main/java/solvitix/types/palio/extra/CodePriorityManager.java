/*
 * Installs title and info functions on a presentation, each of which picks between the code and
 * the name at every lookup. Because the choice is made per lookup, a change to the preference
 * takes effect without reinstalling. The two calls pass the same functions in opposite order, so
 * title and info always show different ones.
 */
package solvitix.types.palio.extra;

import torn.omea.framework.core.OmeaObjectId;
import torn.omea.gui.functions.StaticFunction;
import torn.omea.gui.models.ObjectFunctionModel;
import torn.omea.gui.models.ResultUnavailableException;
import torn.omea.gui.models.Spaces;
import torn.omea.gui.models.presentation.DefaultPresentation;
import torn.prefs.Preferences;

/**
 * Which of an item's code and name is its title and which the further information: the preference
 * "code-priority" of "/gui/facilities" (the code by default).
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class CodePriorityManager {

   public static void install(DefaultPresentation<OmeaObjectId> presentation,
      ObjectFunctionModel<OmeaObjectId, String> name, ObjectFunctionModel code) {
      presentation.add("title", choose(code, name));
      presentation.add("info", choose(name, code));
   }

   private static ObjectFunctionModel choose(final ObjectFunctionModel first, final ObjectFunctionModel second) {
      // The parameter space is taken from first, and the result is declared as a string even
      // though code is untyped.
      return new StaticFunction<OmeaObjectId, Object>(first.getParameterSpace(), Spaces.string()) {
         public Object getResult(OmeaObjectId object) throws ResultUnavailableException {
            // The preference is read on each getResult, not once; for example, with code-priority
            // false, title returns the name and info returns the code.
            boolean codeFirst = Preferences.getGlobalInstance().node("/gui/facilities").getBoolean("code-priority", true);
            return (codeFirst ? first : second).getResult(object);
         }
      };
   }

}
