// Stand-in for the maker's torn.dynamic.Factory: makes an object on demand.
package torn.dynamic;

public interface Factory {

   Object createObject();
}
