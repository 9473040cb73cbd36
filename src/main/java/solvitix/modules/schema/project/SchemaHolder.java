/*
 * Wraps one server schema file and parses its content into a DefaultSchema on a background thread
 * started by the constructor. The FutureTask is the shared state: getSchema and isStateOneOf read
 * it without blocking. ensureIsReadyOrDirty waits until parsing ends and rethrows a parse failure
 * as SchemaLoadingException.
 */
package solvitix.modules.schema.project;

import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import pl.com.torn.jpalio.portal.schema.DatabaseSchemaFile;

import torn.schema.SchemaLoadingException;
import torn.schema.util.DefaultSchema;

/**
 * A schema file of the server and its schema, loaded off the event thread.
 */
public class SchemaHolder {

   public enum SchemaState {LOADING, READY, FAILED, DIRTY}

   private final DatabaseSchemaFile dbFile;
   private final FutureTask<DefaultSchema> loading;

   public SchemaHolder(final DatabaseSchemaFile dbFile) {
      this.dbFile = dbFile;
      loading = new FutureTask<DefaultSchema>(new Callable<DefaultSchema>() {
         public DefaultSchema call() throws SchemaLoadingException {
            return DefaultSchema.read(dbFile.getContent());
         }
      });
      // The thread name is built from toString, which reads dbFile, so dbFile has to be assigned
      // before this line.
      new Thread(loading, "loading schema " + this).start();
   }

   public DatabaseSchemaFile getDbFile() {
      return dbFile;
   }

   /** The schema once loaded, else null. */
   public DefaultSchema getSchema() {
      try {
         // Checking isDone first means get never blocks here; a failed parse arrives as
         // ExecutionException and turns into null.
         return loading.isDone() ? loading.get() : null;
      } catch(InterruptedException | ExecutionException e) {
         return null;
      }
   }

   public boolean isStateOneOf(SchemaState... states) {
      // LOADING lasts until the task ends; after that, a null schema, as from a parse that threw,
      // counts as FAILED, otherwise READY.
      SchemaState state = !loading.isDone() ? SchemaState.LOADING
         : getSchema() != null ? SchemaState.READY : SchemaState.FAILED;
      return Arrays.asList(states).contains(state);
   }

   /** Waits for the schema to be loaded. */
   public DefaultSchema ensureIsReadyOrDirty() throws SchemaLoadingException, InterruptedException {
      try {
         return loading.get();
      } catch(ExecutionException e) {
         // Wrapping the cause rather than the ExecutionException passes on the original parse
         // error.
         throw new SchemaLoadingException(e.getCause());
      }
   }

   public String toString() {
      return dbFile.getCode() + " " + dbFile.getVersion();
   }

}
