// Stand-in for the maker's torn.omea.framework.transaction.TransactionNotice: the objects a commit created,
// changed and deleted.
package torn.omea.framework.transaction;

import java.util.Collection;

import torn.omea.framework.core.OmeaObjectId;

public class TransactionNotice {

   private final Collection<OmeaObjectId> changed;

   public TransactionNotice(Collection<OmeaObjectId> changed) {
      this.changed = changed;
   }

   public Collection<OmeaObjectId> getChangedObjects() {
      return changed;
   }
}
