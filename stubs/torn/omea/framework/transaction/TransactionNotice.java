// Stand-in for the maker's torn.omea.framework.transaction.TransactionNotice: tells that a commit was stored.
package torn.omea.framework.transaction;

public class TransactionNotice {
}
