// Stand-in for the maker's torn.omea.gui.models.ObjectFunctionModel: a value computed for an object.
package torn.omea.gui.models;

import torn.omea.gui.ObjectSpace;

public interface ObjectFunctionModel<T, R> {

   R getResult(T object) throws ResultUnavailableException;

   ObjectSpace getParameterSpace();

   ObjectSpace getResultSpace();
}
