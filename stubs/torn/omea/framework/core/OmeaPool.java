// Stand-in for the maker's torn.omea.framework.core.OmeaPool: a kind of object, its attributes and its
// references to other pools.
package torn.omea.framework.core;

import java.util.Collection;

public interface OmeaPool {

   String getId();

   boolean isAttribute(String name);

   boolean isReference(String name);

   Collection<String> getAttributes();

   Collection<String> getReferences();

   Class<?> getAttributeType(String name);

   OmeaPool getReferencedPool(String reference);

   OmeaObjectId getObjectId(long key);

   OmeaObjectId getObjectId(Object key);
}
