// Stand-in for the maker's palio.application.session.SessionListener: told when a session starts and ends.
package palio.application.session;

public interface SessionListener {

   void sessionStarted(CommonsSession session);

   void sessionFinished(CommonsSession session);

   void connectionEstablished(CommonsSession session);

   void connectionLost(CommonsSession session, Exception cause);
}
