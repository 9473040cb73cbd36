// Stand-in for the maker's torn.omea.gui.models.sets.SimpleSetModel: the objects a query selects, read again
// after every commit and every change of the filter.
package torn.omea.gui.models.sets;

import java.util.Collection;

import torn.omea.framework.core.ContextListener;
import torn.omea.framework.core.OmeaContext;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.core.OmeaPool;
import torn.omea.framework.models.OmeaObjectSetModel;
import torn.omea.framework.queries.Queries;
import torn.omea.framework.queries.Query;
import torn.omea.framework.transaction.TransactionNotice;
import torn.omea.gui.ObjectSpace;
import torn.omea.gui.models.Spaces;

public class SimpleSetModel extends AbstractSetModel<OmeaObjectId> implements OmeaObjectSetModel {

   private final OmeaContext context;
   private Query query;

   public SimpleSetModel(OmeaContext context, Query query) {
      this.context = context;
      this.query = query;
      context.addContextListener(new ContextListener() {
         public void transactionCommited(TransactionNotice notice) {
            refresh();
         }

         public void contextOpened() {
            refresh();
         }

         public void contextClosed() {
         }
      });
      refresh();
   }

   protected Collection<OmeaObjectId> read() throws Exception {
      return query.select(context);
   }

   public void setFilter(Query query) {
      this.query = query;
      refresh();
   }

   public void setEmptyFilter() {
      setFilter(Queries.none(getPool()));
   }

   public OmeaPool getPool() {
      return query.getPool();
   }

   public OmeaContext getContext() {
      return context;
   }

   public ObjectSpace getSpace() {
      return Spaces.omeaPool(getPool());
   }
}
