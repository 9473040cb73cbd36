// Stand-in for the maker's palio.services.designer.PalioMetaData: the pools of the Palio designer service.
package palio.services.designer;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import torn.omea.framework.core.OmeaMetaData;
import torn.omea.framework.core.OmeaPool;
import torn.omea.framework.core.std.SimplePool;

public class PalioMetaData implements OmeaMetaData {

   private static final PalioMetaData instance = new PalioMetaData();

   private final Map<String, SimplePool> pools = new LinkedHashMap<String, SimplePool>();

   private PalioMetaData() {
      SimplePool types = pool("types").attribute("name", String.class).attribute("code", String.class);
      types.reference("parent", types);
      SimplePool objectTypes = pool("object-types").attribute("name", String.class);
      SimplePool tags = pool("tags").attribute("content", String.class);
      SimplePool objects = named(pool("objects"), true).attribute("compression", Boolean.class)
         .attribute("compatible", Long.class).attribute("lastUpdated", Date.class)
         .reference("object-type", objectTypes).reference("type", types).reference("tag", tags);
      SimplePool mimeTypes = pool("mime types").attribute("name", String.class).attribute("value", String.class);
      SimplePool pages = named(pool("pages"), true).attribute("protected", Boolean.class)
         .attribute("noChecksum", Boolean.class).attribute("binary", Boolean.class)
         .attribute("noRefresh", Boolean.class).attribute("langCategoryCode", Boolean.class)
         .attribute("lastUpdated", Date.class).reference("mimeType", mimeTypes).reference("header", objects)
         .reference("body", objects).reference("type", types);
      SimplePool privs = named(pool("privs"), true).reference("type", types);
      SimplePool roles = named(pool("roles"), false).attribute("displayName", String.class);
      pool("tasks").attribute("name", String.class).reference("object", objects);
      pools.put("globals", new SimplePool("globals", String.class).attribute("value", String.class)
         .attribute("default_value", String.class).attribute("description", String.class));
      pool("pages privs").reference("page", pages).reference("priv", privs);
      pool("privs roles").reference("priv", privs).reference("role", roles);
      pool("history").attribute("element", String.class).attribute("login", String.class)
         .attribute("time", Date.class).attribute("description", String.class);
      for(String id: new String[] {"media", "task groups", "patches", "designer users", "designer roles"}) {
         pool(id).attribute("name", String.class);
      }
   }

   private SimplePool pool(String id) {
      SimplePool pool = new SimplePool(id, Long.class);
      pools.put(id, pool);
      return pool;
   }

   private static SimplePool named(SimplePool pool, boolean coded) {
      if(coded) {
         pool.attribute("code", String.class);
      }
      return pool.attribute("name", String.class).attribute("description", String.class);
   }

   public static PalioMetaData getInstance() {
      return instance;
   }

   public OmeaPool getPool(String id) {
      OmeaPool pool = pools.get(id);
      if(pool == null) {
         throw new IllegalArgumentException("no pool " + id);
      }
      return pool;
   }

   public static OmeaPool objects() {
      return instance.getPool("objects");
   }

   public static OmeaPool objectTypes() {
      return instance.getPool("object-types");
   }

   public static OmeaPool pages() {
      return instance.getPool("pages");
   }

   public static OmeaPool tasks() {
      return instance.getPool("tasks");
   }
}
