// Stand-in for the maker's torn.gui.ExtendedAction: an action with a name and properties set at once.
package torn.gui;

import javax.swing.AbstractAction;

import torn.util.Property;

@SuppressWarnings("serial")
public abstract class ExtendedAction extends AbstractAction {

   public ExtendedAction(String name, Property... properties) {
      super(name);
      for(Property property: properties) {
         putValue(property.getKey(), property.getValue());
      }
   }
}
