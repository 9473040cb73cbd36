// Stand-in for the maker's torn.util.VetoException: a change refused by one who listens to it.
package torn.util;

@SuppressWarnings("serial")
public class VetoException extends Exception {

   public VetoException(String message) {
      super(message);
   }
}
