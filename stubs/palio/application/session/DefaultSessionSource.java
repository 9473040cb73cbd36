// Stand-in for the maker's palio.application.session.DefaultSessionSource: where and as whom a session logs in.
package palio.application.session;

public class DefaultSessionSource {

   private final String login;
   private final String password;
   private final String host;
   private final int port;
   private final String instance;

   public DefaultSessionSource(String login, String password, String host, int port, String instance) {
      this.login = login;
      this.password = password;
      this.host = host;
      this.port = port;
      this.instance = instance;
   }

   public String getDefaultLogin() {
      return login;
   }

   public String getPassword() {
      return password;
   }

   public String getHost() {
      return host;
   }

   public int getPort() {
      return port;
   }

   public String getInstance() {
      return instance;
   }
}
