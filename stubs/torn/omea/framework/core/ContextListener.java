// Stand-in for the maker's torn.omea.framework.core.ContextListener: told of each commit to a context's server.
package torn.omea.framework.core;

import torn.omea.framework.transaction.TransactionNotice;

public interface ContextListener {

   void transactionCommited(TransactionNotice notice);

   void contextOpened();

   void contextClosed();
}
