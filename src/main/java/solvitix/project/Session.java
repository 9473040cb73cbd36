/*
 * Extends the common session with a Palio environment named "palio" and with typed wrappers over
 * the session's remote call. Each wrapper passes a fixed operation name and its arguments to call,
 * then casts the reply. A reply of another type therefore surfaces as a ClassCastException in the
 * caller. getServerVersion returns null until start has run, because the version is fetched once,
 * right after the base session starts.
 */
package solvitix.project;

import java.util.List;
import java.util.Map;

import solvitix.types.palio.PalioEnvironment;

import palio.application.session.CommonsSession;
import palio.application.session.DefaultSessionSource;
import palio.services.modules.PalioFunctionEntry;
import palio.services.modules.PalioModuleEntry;

import pl.com.torn.jpalio.portal.schema.DatabaseSchemaFile;
import pl.com.torn.jpalio.portal.versionControl.ObjectEditionState;

import torn.omea.framework.errors.OmeaException;

/**
 * A designer's session with a Palio server, and the Palio calls the designer makes.
 */
public class Session extends CommonsSession {

   private final PalioEnvironment palio;
   private String serverVersion;

   public Session(DefaultSessionSource source) {
      super(source);
      // The environment exists from construction, before start has contacted the server.
      palio = new PalioEnvironment("palio", this);
   }

   @Override
   public void start() throws OmeaException {
      super.start();
      // The call is made after super.start so it goes over a started session.
      serverVersion = (String)call("getServerVersion");
   }

   /**
    * The objects of the portal.
    */
   public PalioEnvironment palio() {
      return palio;
   }

   public String getServerVersion() {
      return serverVersion;
   }

   @SuppressWarnings("unchecked")
   public Map<Long, ObjectEditionState> versionControlGetEditionStatus() throws OmeaException {
      // The cast is unchecked: the key and value types are not verified here, so a mismatch shows
      // only when entries are read.
      return (Map<Long, ObjectEditionState>)call("versionControlGetEditionStatus");
   }

   public void versionControlSetEditing(Long objectId, boolean editing) throws OmeaException {
      call("versionControlSetEditing", objectId, editing);
   }

   public void setDefaultPageId(Long id) throws OmeaException {
      call("setDefaultPageId", id);
   }

   public void changeUserPassword(String login, String oldPassword, String newPassword) throws OmeaException {
      call("changeUserPassword", login, oldPassword, newPassword);
   }

   @SuppressWarnings("unchecked")
   public List<DatabaseSchemaFile> schemaGetFiles() throws OmeaException {
      return (List<DatabaseSchemaFile>)call("schemaGetFiles");
   }

   public void schemaStore(String code, String version, String xml) throws OmeaException {
      call("schemaStore", code, version, xml);
   }

   @SuppressWarnings("unchecked")
   public Map<String, String> getConnectors() throws OmeaException {
      return (Map<String, String>)call("getConnectors");
   }

   public String schemaGenerateConnector(String from, String to, String connector) throws OmeaException {
      return (String)call("schemaGenerateConnector", from, to, connector);
   }

   public String schemaGenerateCustom(String from, String to, String vendor, Map<String, String> params)
      throws OmeaException {
      // The params map, such as one built by GeneratorConfigurationPane.getParams, is passed to
      // the server unchanged.
      return (String)call("schemaGenerateCustom", from, to, vendor, params);
   }

   public void schemaExecute(String script, String connector) throws OmeaException {
      call("schemaExecute", script, connector);
   }

   @SuppressWarnings("unchecked")
   public List<String> compile(String text) throws OmeaException {
      // This is the same unchecked generic cast as the other list and map replies.
      return (List<String>)call("compile", text);
   }

   public String execute(String text) throws OmeaException {
      return (String)call("execute", text);
   }

   public PalioModuleEntry[] getAllModules() throws OmeaException {
      // Array casts are checked immediately, unlike the generic list and map casts, so a wrong
      // reply fails right here.
      return (PalioModuleEntry[])call("getAllModules");
   }

   public PalioFunctionEntry[] getFunctions(String module) throws OmeaException {
      return (PalioFunctionEntry[])call("getFunctions", module);
   }

}
