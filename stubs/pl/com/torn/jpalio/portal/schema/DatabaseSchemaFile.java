// Stand-in for jPalio's pl.com.torn.jpalio.portal.schema.DatabaseSchemaFile: a schema file of the portal, its code,
// dotted version and GenericDatabase XML.
package pl.com.torn.jpalio.portal.schema;

public class DatabaseSchemaFile {

   private final String code;
   private final String version;
   private final String content;

   public DatabaseSchemaFile(String code, String version, String content) {
      this.code = code;
      this.version = version;
      this.content = content;
   }

   public String getCode() {
      return code;
   }

   public String getVersion() {
      return version;
   }

   public String getContent() {
      return content;
   }
}
