// Stand-in for the maker's torn.util.Function: a function of a given arity; subclasses override the invoke
// that fits it.
package torn.util;

public abstract class Function {

   private final int arity;

   public Function(int arity) {
      this.arity = arity;
   }

   public Object invoke() {
      return invoke(null);
   }

   public Object invoke(Object argument) {
      throw new UnsupportedOperationException("function of arity " + arity);
   }
}
