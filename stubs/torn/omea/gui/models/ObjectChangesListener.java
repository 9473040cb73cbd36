// Stand-in for the maker's OMEA object changes listener: told that what is shown of an object changed.
package torn.omea.gui.models;

public interface ObjectChangesListener {

   void objectChanged(Object object);
}
