// Stand-in for the maker's torn.gui.GenericAction: an action that calls a named method of a target.
package torn.gui;

import java.awt.event.ActionEvent;

import torn.dynamic.MethodInvocation;
import torn.util.Property;

@SuppressWarnings("serial")
public class GenericAction extends ExtendedAction {

   private final MethodInvocation invocation;

   public GenericAction(String name, Property property, MethodInvocation invocation) {
      super(name, property);
      this.invocation = invocation;
   }

   public GenericAction(String name, Property first, Property second, MethodInvocation invocation) {
      super(name, first, second);
      this.invocation = invocation;
   }

   public GenericAction(String name, Property first, Property second, Property third, MethodInvocation invocation) {
      super(name, first, second, third);
      this.invocation = invocation;
   }

   public void actionPerformed(ActionEvent e) {
      invocation.invoke();
   }
}
