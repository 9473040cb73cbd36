// Stand-in for the maker's torn.omea.net.NotificationConsumer: takes the messages a server pushes on a topic.
package torn.omea.net;

public interface NotificationConsumer {

   void subscriptionStarted();

   void subscriptionStoped();

   void consumeNotification(Object message);
}
