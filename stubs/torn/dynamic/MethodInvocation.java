// Stand-in for the maker's torn.dynamic.MethodInvocation: a reflective call of a named public method.
package torn.dynamic;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MethodInvocation {

   private final Object target;
   private final String method;

   public MethodInvocation(Object target, String method) {
      this.target = target;
      this.method = method;
   }

   /** Calls the target's public method of that name that takes as many arguments. */
   public Object invoke(Object... arguments) {
      for(Method m: target.getClass().getMethods()) {
         if(m.getName().equals(method) && m.getParameterCount() == arguments.length) {
            try {
               return m.invoke(target, arguments);
            } catch(InvocationTargetException e) {
               throw unwrap(e);
            } catch(IllegalAccessException e) {
               throw new RuntimeException(e);
            }
         }
      }
      throw new IllegalArgumentException("no method " + method + " of " + arguments.length + " arguments in "
         + target.getClass().getName());
   }

   /** What the called method threw, unchecked. */
   static RuntimeException unwrap(InvocationTargetException e) {
      Throwable cause = e.getCause();
      return cause instanceof RuntimeException ? (RuntimeException)cause : new RuntimeException(cause);
   }
}
