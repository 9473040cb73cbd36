// Stand-in for the maker's torn.omea.framework.models.OmeaModels: helpers over object models.
package torn.omea.framework.models;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import torn.omea.gui.models.ObjectTransferModel;
import torn.omea.gui.models.ObjectTransferState;
import torn.omea.gui.models.sets.StaticOmeaSetModel;
import torn.omea.gui.models.trees.ObjectTreeModel;

public class OmeaModels {

   /** A transfer model that waits while any of the models waits and has the first error of them. */
   public static ObjectTransferModel compoundTransferModels(final ObjectTransferModel... models) {
      return new ObjectTransferModel() {
         public ObjectTransferState getObjectTransferState() {
            for(ObjectTransferModel model: models) {
               if(model.getObjectTransferState() == ObjectTransferState.WAITING) {
                  return ObjectTransferState.WAITING;
               }
            }
            return ObjectTransferState.READY;
         }

         public Exception getTransferError() {
            for(ObjectTransferModel model: models) {
               if(model.getTransferError() != null) {
                  return model.getTransferError();
               }
            }
            return null;
         }
      };
   }

   public static ObjectTransferModel compoundTransferModels(ObjectTransferModel[] first, ObjectTransferModel[] second) {
      List<ObjectTransferModel> all = new ArrayList<ObjectTransferModel>(Arrays.asList(first));
      all.addAll(Arrays.asList(second));
      return compoundTransferModels(all.toArray(new ObjectTransferModel[all.size()]));
   }

   /** The node and all nodes below it. */
   public static Collection<Object> getAllDescendants(ObjectTreeModel tree, Object node) {
      List<Object> nodes = new ArrayList<Object>();
      nodes.add(node);
      for(int i = 0; i < tree.getChildCount(node); i++) {
         nodes.addAll(getAllDescendants(tree, tree.getChild(node, i)));
      }
      return nodes;
   }

   /** Runs the task when the model has its data: models here read at once, so it runs now. */
   public static void invokeWhenReady(ObjectTransferModel model, Runnable task, Object unused) {
      task.run();
   }

   @SuppressWarnings({"rawtypes", "unchecked"})
   public static void setContent(StaticOmeaSetModel set, Collection content) {
      set.setContent(content);
   }
}
