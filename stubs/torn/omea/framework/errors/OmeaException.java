// Stand-in for the maker's torn.omea.framework.errors.OmeaException: the object model or its server refused.
package torn.omea.framework.errors;

@SuppressWarnings("serial")
public class OmeaException extends Exception {

   public OmeaException(String message) {
      super(message);
   }
}
