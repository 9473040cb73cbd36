// Stand-in for the maker's torn.util.GenericActionListener: calls a named public method of a target.
package torn.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import torn.dynamic.MethodInvocation;

public class GenericActionListener implements ActionListener {

   private final MethodInvocation invocation;

   public GenericActionListener(Object target, String method) {
      invocation = new MethodInvocation(target, method);
   }

   public void actionPerformed(ActionEvent e) {
      invocation.invoke();
   }
}
