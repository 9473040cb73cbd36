// Stand-in for the maker's palio.application.session.CommonsSession: a login to a Palio server, the user's
// identity and roles, the session's listeners, and the one call through which everything reaches the server.
package palio.application.session;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import palio.server.PalioServer;

import torn.omea.framework.errors.OmeaException;
import torn.omea.net.NotificationConsumer;

public class CommonsSession {

   private final List<SessionListener> listeners = new ArrayList<SessionListener>();
   private DefaultSessionSource source;
   private PalioServer server;
   private String userName;
   private Collection<?> roles;

   public CommonsSession(DefaultSessionSource source) {
      this.source = source;
   }

   public DefaultSessionSource getSource() {
      return source;
   }

   public void setSource(DefaultSessionSource source) {
      this.source = source;
   }

   /** Logs in; a refused login throws with the server's message. */
   public void start() throws OmeaException {
      server = PalioServer.connect(source.getHost(), source.getPort(), source.getInstance());
      userName = (String)call("login", source.getPassword());
      roles = (Collection<?>)call("getRoles");
      for(SessionListener listener: new ArrayList<SessionListener>(listeners)) {
         listener.connectionEstablished(this);
         listener.sessionStarted(this);
      }
   }

   public String getLogin() {
      return source.getDefaultLogin();
   }

   public String getUserName() {
      return userName;
   }

   /** Whether the user has all or any of the roles. */
   public boolean hasRoles(boolean all, String... roles) {
      for(String role: roles) {
         if(this.roles.contains(role) != all) {
            return !all;
         }
      }
      return all;
   }

   public void addSessionListener(SessionListener listener) {
      listeners.add(listener);
   }

   public void removeSessionListener(SessionListener listener) {
      listeners.remove(listener);
   }

   public void registerConsumer(String topic, NotificationConsumer consumer) {
      server.registerConsumer(getLogin(), topic, consumer);
   }

   /** Calls the server as this session's user. */
   protected Object call(String method, Object... arguments) throws OmeaException {
      if(server == null) {
         throw new OmeaException("Not connected: " + method);
      }
      return server.call(getLogin(), method, arguments);
   }
}
