// Stand-in for the maker's torn.omea.gui.models.presentation.DefaultPresentation: how items are drawn, as the
// slots of a content model.
package torn.omea.gui.models.presentation;

import java.awt.Color;

import javax.swing.Icon;

import torn.omea.framework.models.DefaultContentModel;
import torn.omea.gui.ObjectSpace;
import torn.omea.gui.models.ObjectFunctionModel;

public class DefaultPresentation<T> extends DefaultContentModel<T> {

   public DefaultPresentation(ObjectSpace space) {
      super(space);
   }

   public void setIcon(ObjectFunctionModel<? super T, ? extends Icon> icon) {
      add("icon", icon);
   }

   public void setFlag(ObjectFunctionModel<? super T, ? extends Icon> flag) {
      add("flag", flag);
   }

   public void setHint(ObjectFunctionModel<? super T, String> hint) {
      add("hint", hint);
   }

   public void setColor(ObjectFunctionModel<? super T, Color> color) {
      add("color", color);
   }

   public void setStyle(ObjectFunctionModel<? super T, Integer> style) {
      add("style", style);
   }
}
