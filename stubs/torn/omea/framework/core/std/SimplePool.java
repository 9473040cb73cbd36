// Stand-in for the maker's torn.omea.framework.core.std.SimplePool: a pool whose objects are keyed by a Long
// or a String, with typed attributes and references.
package torn.omea.framework.core.std;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.core.OmeaPool;

public class SimplePool implements OmeaPool {

   private final String id;
   private final Class<?> keyType;
   private final Map<String, Class<?>> attributes = new LinkedHashMap<String, Class<?>>();
   private final Map<String, OmeaPool> references = new LinkedHashMap<String, OmeaPool>();

   public SimplePool(String id, Class<?> keyType) {
      this.id = id;
      this.keyType = keyType;
   }

   public SimplePool attribute(String name, Class<?> type) {
      attributes.put(name, type);
      return this;
   }

   public SimplePool reference(String name, OmeaPool pool) {
      references.put(name, pool);
      return this;
   }

   public String getId() {
      return id;
   }

   public boolean isAttribute(String name) {
      return attributes.containsKey(name);
   }

   public boolean isReference(String name) {
      return references.containsKey(name);
   }

   public Collection<String> getAttributes() {
      return attributes.keySet();
   }

   public Collection<String> getReferences() {
      return references.keySet();
   }

   public Class<?> getAttributeType(String name) {
      return attributes.get(name);
   }

   public OmeaPool getReferencedPool(String reference) {
      return references.get(reference);
   }

   public OmeaObjectId getObjectId(long key) {
      return new Id(this, keyType == Long.class ? (Object)Long.valueOf(key) : String.valueOf(key));
   }

   public OmeaObjectId getObjectId(Object key) {
      return key instanceof Number ? getObjectId(((Number)key).longValue()) : new Id(this, key);
   }

   @Override
   public String toString() {
      return id;
   }

   public static class Id implements OmeaObjectId {

      private final SimplePool pool;
      private final Object key;

      Id(SimplePool pool, Object key) {
         this.pool = pool;
         this.key = key;
      }

      public OmeaPool getPool() {
         return pool;
      }

      public Object getKey() {
         return key;
      }

      @Override
      public boolean equals(Object o) {
         return o instanceof Id && ((Id)o).pool.id.equals(pool.id) && ((Id)o).key.equals(key);
      }

      @Override
      public int hashCode() {
         return pool.id.hashCode() * 31 + key.hashCode();
      }

      @Override
      public String toString() {
         return pool.id + ":" + key;
      }
   }
}
