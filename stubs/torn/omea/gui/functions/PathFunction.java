// Stand-in for the maker's torn.omea.gui.functions.PathFunction: the dotted path of the values along a chain of
// references ("portal.layout"), from the end of the chain down to where it starts.
package torn.omea.gui.functions;

import java.util.LinkedList;

import torn.omea.framework.core.OmeaContext;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.errors.OmeaException;
import torn.omea.framework.functions.OmeaFunctionModel;
import torn.omea.framework.functions.Reference;

public class PathFunction implements OmeaFunctionModel {

   private final Reference start;
   private final OmeaFunctionModel next;
   private final OmeaFunctionModel value;

   /**
    * @param start where the chain starts from the object
    * @param next the step from one link of the chain to the next
    * @param value the value of a link
    */
   public PathFunction(Reference start, OmeaFunctionModel next, OmeaFunctionModel value) {
      this.start = start;
      this.next = next;
      this.value = value;
   }

   public Object getResult(OmeaContext context, OmeaObjectId id) throws OmeaException {
      LinkedList<String> path = new LinkedList<String>();
      for(OmeaObjectId link = (OmeaObjectId)start.getResult(context, id); link != null;
         link = (OmeaObjectId)next.getResult(context, link)) {
         path.addFirst(String.valueOf(value.getResult(context, link)));
      }
      return String.join(".", path);
   }
}
