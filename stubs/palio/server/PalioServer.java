// Stand-in for the Palio server: one portal instance held in memory in this process, seeded from seed.txt
// beside it. It checks logins, assigns keys, stores commits (each change with a history entry), refuses what the
// portal's database would refuse, and pushes the objects' edition states to the "palio.version-control"
// consumers when objects are saved. A session reaches it by host (this machine only) and port.
package palio.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import palio.services.designer.PalioMetaData;
import palio.services.modules.PalioFunctionEntry;
import palio.services.modules.PalioModuleEntry;

import pl.com.torn.jpalio.portal.schema.DatabaseSchemaFile;
import pl.com.torn.jpalio.portal.versionControl.ObjectEditionState;
import pl.com.torn.jpalio.util.VersionUtils;

import torn.omea.framework.core.ContextListener;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.core.OmeaPool;
import torn.omea.framework.core.std.SimplePool;
import torn.omea.framework.errors.OmeaException;
import torn.omea.framework.transaction.TransactionNotice;
import torn.omea.net.NotificationConsumer;
import torn.omea.utils.JavaUtils;
import torn.schema.SchemaLoadingException;
import torn.schema.util.DefaultSchema;

public class PalioServer {

   private static final Map<String, PalioServer> servers = new HashMap<String, PalioServer>();

   private final PalioMetaData metaData = PalioMetaData.getInstance();
   /** Records by pool and key: attribute values and referenced ids by name. */
   private final Map<String, Map<Object, Map<String, Object>>> pools
      = new HashMap<String, Map<Object, Map<String, Object>>>();
   private final Map<String, Long> lastKeys = new HashMap<String, Long>();
   private final Map<String, String[]> users = new HashMap<String, String[]>();
   private final Map<Long, ObjectEditionState> editionStates = new HashMap<Long, ObjectEditionState>();
   private final Map<String, List<NotificationConsumer>> consumers = new HashMap<String, List<NotificationConsumer>>();
   private final List<ContextListener> contextListeners = new ArrayList<ContextListener>();
   private final Map<String, PalioModuleEntry> modules = new LinkedHashMap<String, PalioModuleEntry>();
   private final Map<String, List<PalioFunctionEntry>> functions = new HashMap<String, List<PalioFunctionEntry>>();
   private String version;
   private Long defaultPageId;

   /** The server of a portal instance at a port of this machine, started and seeded on first use. */
   public static synchronized PalioServer connect(String host, int port, String instance) throws OmeaException {
      try {
         InetAddress address = InetAddress.getByName(host);
         if(!address.isLoopbackAddress() && NetworkInterface.getByInetAddress(address) == null) {
            throw new OmeaException("No Palio server at " + host + ":" + port);
         }
      } catch(IOException e) {
         throw new OmeaException("Unknown host " + host);
      }
      String address = port + "/" + instance;
      PalioServer server = servers.get(address);
      if(server == null) {
         servers.put(address, server = new PalioServer(instance));
      }
      return server;
   }

   private PalioServer(String instance) {
      this.instance = instance;
      try(BufferedReader seed = new BufferedReader(new InputStreamReader(
         PalioServer.class.getResourceAsStream("seed.txt"), StandardCharsets.UTF_8))) {
         for(String line = seed.readLine(); line != null; line = seed.readLine()) {
            if(!line.isEmpty() && !line.startsWith("#")) {
               load(line.split("\\|", -1));
            }
         }
      } catch(IOException | OmeaException e) {
         throw new IllegalStateException("bad seed", e);
      }
   }

   /**
    * A seed line: "version|v", "user|login|password|name|role,...", "module|name|class|version",
    * "function|module|name|result type|argument types", "schema|code|version|xml" or "pool|key|name=value|...".
    */
   private void load(String[] fields) throws OmeaException {
      if(fields[0].equals("version")) {
         version = fields[1];
      } else if(fields[0].equals("user")) {
         users.put(fields[1], Arrays.copyOfRange(fields, 2, 5));
      } else if(fields[0].equals("module")) {
         PalioModuleEntry module = new PalioModuleEntry();
         module.name = fields[1];
         module.className = fields[2];
         module.version = fields[3];
         modules.put(module.name, module);
         functions.put(module.name, new ArrayList<PalioFunctionEntry>());
      } else if(fields[0].equals("function")) {
         PalioFunctionEntry function = new PalioFunctionEntry();
         function.methodName = fields[2];
         function.resultType = fields[3];
         function.argumentTypes = fields[4].isEmpty() ? new String[0] : fields[4].split(",");
         functions.get(fields[1]).add(function);
      } else if(fields[0].equals("schema")) {
         schemaFiles.add(new DatabaseSchemaFile(fields[1], fields[2], fields[3]));
      } else {
         OmeaPool pool = metaData.getPool(fields[0]);
         Map<String, Object> values = new HashMap<String, Object>();
         for(int i = 2; i < fields.length; i++) {
            String name = fields[i].substring(0, fields[i].indexOf('='));
            String text = fields[i].substring(name.length() + 1).replace("\\n", "\n");
            values.put(name, pool.isReference(name) ? pool.getReferencedPool(name).getObjectId(key(text))
               : name.equals("content") ? text : value(pool.getAttributeType(name), text));
         }
         Object content = values.remove("content");
         insert(pool.getObjectId(key(fields[1])), values);
         if(content != null) {
            Map<String, Object> tag = record((OmeaObjectId)values.get("tag"));
            tag.put("content", content);
         }
      }
   }

   private static Object key(String text) {
      return text.matches("\\d+") ? (Object)Long.valueOf(text) : text;
   }

   private static Object value(Class<?> type, String text) {
      return type == Long.class ? Long.valueOf(text) : type == Boolean.class ? Boolean.valueOf(text) : text;
   }

   /**
    * Calls a public method of the server for a logged-in user, who is the method's first argument.
    */
   public synchronized Object call(String login, String method, Object... arguments) throws OmeaException {
      if(!users.containsKey(login)) {
         throw new OmeaException("Invalid login or password");
      }
      Object[] withLogin = new Object[arguments.length + 1];
      withLogin[0] = login;
      System.arraycopy(arguments, 0, withLogin, 1, arguments.length);
      for(Method m: PalioServer.class.getMethods()) {
         if(m.getName().equals(method) && m.getParameterCount() == withLogin.length) {
            try {
               return m.invoke(this, withLogin);
            } catch(InvocationTargetException e) {
               if(e.getCause() instanceof OmeaException) {
                  throw (OmeaException)e.getCause();
               }
               throw new IllegalStateException(e.getCause());
            } catch(IllegalAccessException e) {
               throw new IllegalStateException(e);
            }
         }
      }
      throw new OmeaException("The server has no call " + method);
   }

   private Map<Object, Map<String, Object>> pool(String id) {
      Map<Object, Map<String, Object>> pool = pools.get(id);
      if(pool == null) {
         pools.put(id, pool = new LinkedHashMap<Object, Map<String, Object>>());
      }
      return pool;
   }

   private Map<String, Object> record(OmeaObjectId id) {
      return pool(id.getPool().getId()).get(((SimplePool.Id)id).getKey());
   }

   private void insert(OmeaObjectId id, Map<String, Object> values) throws OmeaException {
      Object key = ((SimplePool.Id)id).getKey();
      if(pool(id.getPool().getId()).containsKey(key)) {
         throw new OmeaException(id.getPool().getId() + " " + key + " already exists");
      }
      if(id.getPool().getId().equals("objects")) {
         OmeaObjectId tag = metaData.getPool("tags").getObjectId(newKey(null, "tags"));
         pool("tags").put(((SimplePool.Id)tag).getKey(), new HashMap<String, Object>());
         values.put("tag", tag);
      }
      pool(id.getPool().getId()).put(key, values);
      if(key instanceof Long && (!lastKeys.containsKey(id.getPool().getId()) || (Long)key > lastKeys.get(id.getPool().getId()))) {
         lastKeys.put(id.getPool().getId(), (Long)key);
      }
   }

   // ---- calls ----

   /** Checks the password; gives the user's name. */
   public String login(String login, String password) throws OmeaException {
      if(!users.get(login)[0].equals(password)) {
         throw new OmeaException("Invalid login or password");
      }
      return users.get(login)[1];
   }

   public Set<String> getRoles(String login) {
      return new LinkedHashSet<String>(Arrays.asList(users.get(login)[2].split(",")));
   }

   public String getServerVersion(String login) {
      return version;
   }

   public void changeUserPassword(String caller, String login, String oldPassword, String newPassword)
      throws OmeaException {
      String[] user = users.get(login);
      if(user == null || !caller.equals(login) || !user[0].equals(oldPassword == null ? "" : oldPassword)) {
         throw new OmeaException("Invalid login or password");
      }
      user[0] = newPassword == null ? "" : newPassword;
   }

   public PalioModuleEntry[] getAllModules(String login) {
      return modules.values().toArray(new PalioModuleEntry[0]);
   }

   public PalioFunctionEntry[] getFunctions(String login, String module) throws OmeaException {
      if(!functions.containsKey(module)) {
         throw new OmeaException("No module " + module);
      }
      return functions.get(module).toArray(new PalioFunctionEntry[0]);
   }

   public Collection<Object> keys(String login, String pool) {
      return new ArrayList<Object>(pool(pool).keySet());
   }

   /** The values of a record, or null when it does not exist. */
   public Map<String, Object> read(String login, OmeaObjectId id) {
      Map<String, Object> record = record(id);
      return record == null ? null : new HashMap<String, Object>(record);
   }

   public Long newKey(String login, String pool) {
      Long key = lastKeys.containsKey(pool) ? lastKeys.get(pool) + 1 : 1L;
      lastKeys.put(pool, key);
      return key;
   }

   /**
    * Stores new and changed records and deletes others, all or none.
    *
    * @param changes the values set, by record
    * @param created the records in changes that are new
    */
   public void commit(String login, Map<OmeaObjectId, Map<String, Object>> changes, Collection<OmeaObjectId> created,
      Collection<OmeaObjectId> deleted) throws OmeaException {
      checkDesigner(login);
      Map<String, Map<Object, Map<String, Object>>> before = new HashMap<String, Map<Object, Map<String, Object>>>();
      for(Map.Entry<String, Map<Object, Map<String, Object>>> pool: pools.entrySet()) {
         Map<Object, Map<String, Object>> copy = new LinkedHashMap<Object, Map<String, Object>>();
         for(Map.Entry<Object, Map<String, Object>> record: pool.getValue().entrySet()) {
            copy.put(record.getKey(), new HashMap<String, Object>(record.getValue()));
         }
         before.put(pool.getKey(), copy);
      }
      Map<Long, ObjectEditionState> statesBefore = new HashMap<Long, ObjectEditionState>(editionStates);
      try {
         apply(login, changes, created, deleted);
      } catch(OmeaException e) {
         pools.clear();
         pools.putAll(before);
         editionStates.clear();
         editionStates.putAll(statesBefore);
         throw e;
      }
      TransactionNotice notice = new TransactionNotice();
      for(ContextListener listener: new ArrayList<ContextListener>(contextListeners)) {
         listener.transactionCommited(notice);
      }
      if(!editionStates.equals(statesBefore)) {
         for(NotificationConsumer consumer: consumers("palio.version-control")) {
            consumer.consumeNotification(versionControlGetEditionStatus(login));
         }
      }
   }

   private void apply(String login, Map<OmeaObjectId, Map<String, Object>> changes, Collection<OmeaObjectId> created,
      Collection<OmeaObjectId> deleted) throws OmeaException {
      for(OmeaObjectId id: deleted) {
         delete(login, id);
      }
      for(Map.Entry<OmeaObjectId, Map<String, Object>> change: changes.entrySet()) {
         OmeaObjectId id = change.getKey();
         if(created.contains(id)) {
            insert(id, new HashMap<String, Object>(change.getValue()));
         } else if(record(id) == null) {
            throw new OmeaException(id.getPool().getId() + " " + ((SimplePool.Id)id).getKey() + " does not exist");
         } else {
            record(id).putAll(change.getValue());
         }
         if(id.getPool().isAttribute("lastUpdated")) {
            record(id).put("lastUpdated", new Date());
         }
         OmeaObjectId element = owner(id);
         history(login, element, created.contains(id) ? "created" : "changed " + change.getValue().keySet());
         if(element.getPool().getId().equals("objects")) {
            saved(login, (Long)((SimplePool.Id)element).getKey());
         }
      }
      for(OmeaObjectId id: changes.keySet()) {
         check(id);
      }
   }

   private void delete(String login, OmeaObjectId id) throws OmeaException {
      Map<String, Object> record = pool(id.getPool().getId()).remove(((SimplePool.Id)id).getKey());
      if(record == null) {
         throw new OmeaException(id.getPool().getId() + " " + ((SimplePool.Id)id).getKey() + " does not exist");
      }
      history(login, id, "deleted");
      if(record.get("tag") != null) {
         pool("tags").remove(((SimplePool.Id)record.get("tag")).getKey());
      }
      for(Map.Entry<String, Map<Object, Map<String, Object>>> pool: pools.entrySet()) {
         OmeaPool other = metaData.getPool(pool.getKey());
         for(Object key: new ArrayList<Object>(pool.getValue().keySet())) {
            if(pool.getValue().get(key).containsValue(id)) {
               if(!other.getAttributes().isEmpty()) {
                  throw new OmeaException(id.getPool().getId() + " " + ((SimplePool.Id)id).getKey()
                     + " is used by " + other.getId() + " " + key);
               }
               delete(login, other.getObjectId(key));
            }
         }
      }
   }

   private void checkDesigner(String login) throws OmeaException {
      if(!getRoles(login).contains("designer")) {
         throw new OmeaException("User " + login + " may not change the portal");
      }
   }

   /** What the database's constraints would refuse: a missing code, a code taken twice, a dangling reference. */
   private void check(OmeaObjectId id) throws OmeaException {
      OmeaPool pool = id.getPool();
      Map<String, Object> record = record(id);
      if(pool.isAttribute("code") && record.get("code") == null) {
         throw new OmeaException(pool.getId() + " " + ((SimplePool.Id)id).getKey() + ": the code is required");
      }
      if(pool.getId().equals("objects") || pool.getId().equals("pages")) {
         for(Map.Entry<Object, Map<String, Object>> other: pool(pool.getId()).entrySet()) {
            if(other.getValue() != record && record.get("code").equals(other.getValue().get("code"))) {
               throw new OmeaException("The code " + record.get("code") + " is already used by " + pool.getId()
                  + " " + other.getKey());
            }
         }
      }
      for(String reference: pool.getReferences()) {
         OmeaObjectId target = (OmeaObjectId)record.get(reference);
         if(target != null && record(target) == null) {
            throw new OmeaException(pool.getId() + "." + reference + ": " + target + " does not exist");
         }
      }
   }

   private void history(String login, OmeaObjectId id, String description) throws OmeaException {
      if(!id.getPool().getId().equals("history")) {
         Map<String, Object> entry = new HashMap<String, Object>();
         entry.put("element", id.toString());
         entry.put("login", login);
         entry.put("time", new Date());
         entry.put("description", description);
         insert(metaData.getPool("history").getObjectId(newKey(login, "history")), entry);
      }
   }

   /** The object whose content a tag holds; any other record itself. */
   private OmeaObjectId owner(OmeaObjectId id) {
      if(id.getPool().getId().equals("tags")) {
         for(Map.Entry<Object, Map<String, Object>> record: pool("objects").entrySet()) {
            if(id.equals(record.getValue().get("tag"))) {
               return metaData.getPool("objects").getObjectId(record.getKey());
            }
         }
      }
      return id;
   }

   /** The object was last saved by the user. */
   private void saved(String login, Long object) {
      ObjectEditionState state = copy(editionStates.get(object));
      state.setLastSaveUser(login);
      editionStates.put(object, state);
   }

   /** The user starts or stops changing the object; the consumers hear of the new states. */
   public void versionControlSetEditing(String login, Long object, Boolean editing) {
      ObjectEditionState state = editionStates.get(object);
      if(state == null) {
         editionStates.put(object, state = new ObjectEditionState());
      }
      if(editing) {
         state.getEditors().add(login);
      } else {
         state.getEditors().remove(login);
      }
      for(NotificationConsumer consumer: consumers("palio.version-control")) {
         consumer.consumeNotification(versionControlGetEditionStatus(login));
      }
   }

   /** Copies of the states as they are now, which later changes leave alone. */
   public Map<Long, ObjectEditionState> versionControlGetEditionStatus(String login) {
      Map<Long, ObjectEditionState> states = new HashMap<Long, ObjectEditionState>();
      for(Map.Entry<Long, ObjectEditionState> entry: editionStates.entrySet()) {
         states.put(entry.getKey(), copy(entry.getValue()));
      }
      return states;
   }

   private static ObjectEditionState copy(ObjectEditionState state) {
      ObjectEditionState copy = new ObjectEditionState();
      if(state != null) {
         copy.getEditors().addAll(state.getEditors());
         copy.setLastSaveUser(state.getLastSaveUser());
      }
      return copy;
   }

   public void setDefaultPageId(String login, Long id) throws OmeaException {
      if(record(metaData.getPool("pages").getObjectId(id)) == null) {
         throw new OmeaException("pages " + id + " does not exist");
      }
      defaultPageId = id;
   }

   private List<NotificationConsumer> consumers(String topic) {
      List<NotificationConsumer> list = consumers.get(topic);
      if(list == null) {
         consumers.put(topic, list = new ArrayList<NotificationConsumer>());
      }
      return list;
   }

   /** Pushes the messages of a topic to the consumer from now on. */
   public void registerConsumer(String login, String topic, NotificationConsumer consumer) {
      consumers(topic).add(consumer);
      consumer.subscriptionStarted();
   }

   /** Tells the listener of every commit. */
   public void addContextListener(String login, ContextListener listener) {
      contextListeners.add(listener);
   }

   // ---- database schemas and connectors ----

   /** Per vendor: the names of the types integer, varchar and timestamp, its ADD clause, its tablespace clause. */
   private static final Map<String, String[]> DIALECTS = Map.of(
      "Oracle", new String[] {"NUMBER(10)", "VARCHAR2", "TIMESTAMP", "ADD", " TABLESPACE "},
      "DB2", new String[] {"INTEGER", "VARCHAR", "TIMESTAMP", "ADD COLUMN", " IN "},
      "PostgreSQL", new String[] {"INTEGER", "VARCHAR", "TIMESTAMP", "ADD COLUMN", ""},
      "MSSQL", new String[] {"INT", "NVARCHAR", "DATETIME", "ADD", ""},
      "HSQLDB", new String[] {"INTEGER", "VARCHAR", "TIMESTAMP", "ADD COLUMN", ""});
   private static final List<String> TYPES = Arrays.asList("integer", "varchar", "timestamp");

   private final String instance;
   private final List<DatabaseSchemaFile> schemaFiles = new ArrayList<DatabaseSchemaFile>();

   public List<DatabaseSchemaFile> schemaGetFiles(String login) {
      return new ArrayList<DatabaseSchemaFile>(schemaFiles);
   }

   /** Stores a schema file, in place of the one of that code and version. */
   public void schemaStore(String login, String code, String version, String xml) throws OmeaException {
      checkDesigner(login);
      schemaFiles.removeIf(file -> file.getCode().equals(code) && file.getVersion().equals(version));
      schemaFiles.add(new DatabaseSchemaFile(code, version, xml));
      schemaFiles.sort(Comparator.comparing(DatabaseSchemaFile::getCode).thenComparing(DatabaseSchemaFile::getVersion,
         VersionUtils.comparator));
   }

   /** The connectors by name: the JDBC URLs of the portal's databases, in memory. */
   public Map<String, String> getConnectors(String login) {
      Map<String, String> connectors = new TreeMap<String, String>();
      for(String name: new String[] {"palio", "archive"}) {
         connectors.put(name, "jdbc:hsqldb:mem:" + instance + "-" + name);
      }
      return connectors;
   }

   private String url(String connector) throws OmeaException {
      String url = getConnectors(null).get(connector);
      if(url == null) {
         throw new OmeaException("No connector " + connector);
      }
      return url;
   }

   /** The script that makes a database of the first schema (none if null) one of the second, for a connector. */
   public String schemaGenerateConnector(String login, String from, String to, String connector) throws OmeaException {
      return generate(from, to, url(connector).startsWith("jdbc:hsqldb:") ? "HSQLDB" : null, null);
   }

   public String schemaGenerateCustom(String login, String from, String to, String vendor, Map<String, String> params)
      throws OmeaException {
      return generate(from, to, vendor, params.get("tablespace"));
   }

   private String generate(String from, String to, String vendor, String tablespace) throws OmeaException {
      String[] dialect = DIALECTS.get(vendor);
      if(dialect == null) {
         throw new OmeaException("No generator for " + vendor);
      }
      Map<String, Map<String, String>> before = columns(from, dialect), after = columns(to, dialect);
      StringBuilder script = new StringBuilder();
      for(String table: before.keySet()) {
         if(!after.containsKey(table)) {
            script.append("DROP TABLE " + table + ";\n");
         }
      }
      for(Map.Entry<String, Map<String, String>> table: after.entrySet()) {
         Map<String, String> old = before.get(table.getKey());
         if(old == null) {
            script.append("CREATE TABLE " + table.getKey() + " (\n   " + String.join(",\n   ", table.getValue().values())
               + "\n)" + (JavaUtils.isEmpty(tablespace) ? "" : dialect[4] + tablespace) + ";\n");
            continue;
         }
         for(Map.Entry<String, String> column: old.entrySet()) {
            if(!column.getValue().equals(table.getValue().get(column.getKey()))) {
               script.append("ALTER TABLE " + table.getKey() + " DROP COLUMN " + column.getKey() + ";\n");
            }
         }
         for(Map.Entry<String, String> column: table.getValue().entrySet()) {
            if(!column.getValue().equals(old.get(column.getKey()))) {
               script.append("ALTER TABLE " + table.getKey() + " " + dialect[3] + " " + column.getValue() + ";\n");
            }
         }
      }
      return script.toString();
   }

   /** The column definitions in the dialect, by table, of a GenericDatabase XML text (none if null). */
   private static Map<String, Map<String, String>> columns(String xml, String[] dialect) throws OmeaException {
      Map<String, Map<String, String>> tables = new LinkedHashMap<String, Map<String, String>>();
      try {
         for(DefaultSchema.Table table: xml == null ? new ArrayList<DefaultSchema.Table>()
            : DefaultSchema.read(xml).getTables()) {
            Map<String, String> columns = new LinkedHashMap<String, String>();
            for(DefaultSchema.Column column: table.columns) {
               if(!TYPES.contains(column.type)) {
                  throw new OmeaException("Unknown type " + column.type + " of " + table.name + "." + column.name);
               }
               columns.put(column.name, column.name + " " + dialect[TYPES.indexOf(column.type)]
                  + (column.size > 0 ? "(" + column.size + ")" : "") + (column.required ? " NOT NULL" : ""));
            }
            tables.put(table.name, columns);
         }
      } catch(SchemaLoadingException e) {
         throw new OmeaException(e.getMessage());
      }
      return tables;
   }

   /** Runs the statements of the script, one after another, on the connector's database. */
   public void schemaExecute(String login, String script, String connector) throws OmeaException {
      checkDesigner(login);
      try(Connection connection = DriverManager.getConnection(url(connector), "SA", "");
         Statement statement = connection.createStatement()) {
         for(String sql: script.split(";")) {
            if(!sql.isBlank()) {
               statement.execute(sql);
            }
         }
      } catch(SQLException e) {
         throw new OmeaException(e.getMessage());
      }
   }

   /** A "line N: ..." message per fault: () [] {} that do not balance or nest, a quote not closed on its line. */
   public List<String> compile(String login, String text) {
      List<String> faults = new ArrayList<String>();
      List<int[]> open = new ArrayList<int[]>();
      String s = text + "\n";
      char quote = 0;
      for(int i = 0, line = 1; i < s.length(); i++) {
         char c = s.charAt(i);
         if(c == '\n') {
            if(quote != 0) {
               faults.add("line " + line + ": " + quote + " not closed");
            }
            quote = 0;
            line++;
         } else if(quote != 0) {
            if(c == '\\' && s.charAt(i + 1) != '\n') {
               i++;
            } else if(c == quote) {
               quote = 0;
            }
         } else if(c == '"' || c == '\'') {
            quote = c;
         } else if("([{".indexOf(c) >= 0) {
            open.add(new int[] {c, line});
         } else if(")]}".indexOf(c) >= 0) {
            if(open.isEmpty() || open.get(open.size() - 1)[0] != "([{".charAt(")]}".indexOf(c))) {
               faults.add("line " + line + ": unexpected " + c);
            } else {
               open.remove(open.size() - 1);
            }
         }
      }
      for(int[] o: open) {
         faults.add("line " + o[1] + ": " + (char)o[0] + " not closed");
      }
      return faults;
   }

   /** The text with each $*code replaced by that object's content, recursively, and each $@name by the global. */
   public String execute(String login, String text) throws OmeaException {
      return expand(text, new ArrayList<String>());
   }

   private String expand(String text, List<String> codes) throws OmeaException {
      Matcher m = Pattern.compile("\\$([*@])(\\w+(\\.\\w+)*)").matcher(text);
      StringBuilder out = new StringBuilder();
      while(m.find()) {
         String name = m.group(2);
         Object value = null;
         if(m.group(1).equals("@")) {
            Map<String, Object> global = pool("globals").get(name);
            if(global == null) {
               throw new OmeaException("Unknown global parameter " + name);
            }
            value = global.get("value");
         } else if(codes.contains(name)) {
            throw new OmeaException("Cycle of objects: " + String.join(" > ", codes) + " > " + name);
         } else {
            for(Map<String, Object> object: pool("objects").values()) {
               if(name.equals(object.get("code"))) {
                  Object content = record((OmeaObjectId)object.get("tag")).get("content");
                  codes.add(name);
                  value = expand(content == null ? "" : (String)content, codes);
                  codes.remove(name);
               }
            }
            if(value == null) {
               throw new OmeaException("Unknown object " + name);
            }
         }
         m.appendReplacement(out, Matcher.quoteReplacement(value == null ? "" : value.toString()));
      }
      m.appendTail(out);
      return out.toString();
   }
}
