// Stand-in for the maker's torn.dynamic.Dynamic: factories made of a method call or a class.
package torn.dynamic;

import java.lang.reflect.InvocationTargetException;

public class Dynamic {

   public static Factory factory(final MethodInvocation invocation, final Object... arguments) {
      return new Factory() {
         public Object createObject() {
            return invocation.invoke(arguments);
         }
      };
   }

   public static <T> Factory factory(final Class<T> type) {
      return new Factory() {
         public Object createObject() {
            try {
               return type.getConstructor().newInstance();
            } catch(InvocationTargetException e) {
               throw MethodInvocation.unwrap(e);
            } catch(ReflectiveOperationException e) {
               throw new RuntimeException(e);
            }
         }
      };
   }
}
