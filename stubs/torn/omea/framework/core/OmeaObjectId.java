// Stand-in for the maker's torn.omea.framework.core.OmeaObjectId: the id of an object in a pool.
package torn.omea.framework.core;

public interface OmeaObjectId {

   OmeaPool getPool();
}
