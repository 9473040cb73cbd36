// Stand-in for the maker's torn.omea.framework.core.OmeaMetaData: the pools of a service.
package torn.omea.framework.core;

public interface OmeaMetaData {

   OmeaPool getPool(String id);
}
