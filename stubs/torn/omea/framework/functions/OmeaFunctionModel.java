// Stand-in for the maker's torn.omea.framework.functions.OmeaFunctionModel: a value computed for an object
// from what its context holds.
package torn.omea.framework.functions;

import torn.omea.framework.core.OmeaContext;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.errors.OmeaException;

public interface OmeaFunctionModel {

   Object getResult(OmeaContext context, OmeaObjectId id) throws OmeaException;
}
