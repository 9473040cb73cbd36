// Stand-in for the maker's torn.schema.SchemaLoadingException: a schema that cannot be read.
package torn.schema;

@SuppressWarnings("serial")
public class SchemaLoadingException extends Exception {

   public SchemaLoadingException(Throwable cause) {
      super(cause.getMessage(), cause);
   }
}
