// Stand-in for the maker's torn.schema.SchemaException: a schema that cannot be stored or sent.
package torn.schema;

@SuppressWarnings("serial")
public class SchemaException extends Exception {

   public SchemaException(String message) {
      super(message);
   }
}
