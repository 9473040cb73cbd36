/*
 * Base class for each pool type of the environment. The constructor registers the instance under
 * its pool id, and the other methods build views of that pool on demand. attribute, key and
 * reference are all bridged onto the lazily created set from all, so every function of a type
 * works over that one set model. The list content is likewise created once from createContent and
 * then cached. Subclasses override createContent to show more than the name, or createPresentation
 * to supply a presentation.
 */
package solvitix.types.palio;

import solvitix.util.Language;

import palio.application.session.OmeaType;

import torn.omea.framework.core.OmeaContext;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.core.OmeaPool;
import torn.omea.framework.functions.OmeaFunctionModel;
import torn.omea.framework.functions.OmeaFunctions;
import torn.omea.framework.models.DefaultContentModel;
import torn.omea.framework.models.OmeaObjectSetModel;
import torn.omea.framework.models.OmeaToFunctionBridge;
import torn.omea.framework.queries.Queries;
import torn.omea.gui.ObjectSpace;
import torn.omea.gui.models.ObjectContentModel;
import torn.omea.gui.models.ObjectFunctionModel;
import torn.omea.gui.models.Spaces;
import torn.omea.gui.models.presentation.DefaultPresentation;
import torn.omea.gui.models.sets.SimpleSetModel;

/**
 * The objects of one pool of the portal: their functions, content and presentation.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class PalioType implements OmeaType {

   private final PalioEnvironment environment;
   private final String poolId;
   private OmeaObjectSetModel all;
   private ObjectContentModel<OmeaObjectId> contentForList;

   public PalioType(PalioEnvironment environment, String poolId) {
      this.environment = environment;
      this.poolId = poolId;
      // Registration happens inside the constructor, so the environment knows the type as soon as
      // it exists.
      environment.registerType(poolId, this);
   }

   /**
    * What lists show of an object: its name.
    */
   public ObjectContentModel<OmeaObjectId> createContent(boolean tree) {
      DefaultContentModel<OmeaObjectId> content = new DefaultContentModel<OmeaObjectId>(space());
      content.add("title", attribute("name"));
      return content;
   }

   public DefaultPresentation<OmeaObjectId> createPresentation(boolean tree) {
      // Null means no presentation unless a subclass supplies one.
      return null;
   }

   public PalioEnvironment environment() {
      return environment;
   }

   public String type() {
      return poolId;
   }

   protected OmeaPool pool() {
      return environment.pool(poolId);
   }

   protected OmeaContext context() {
      return environment.context();
   }

   protected ObjectSpace space() {
      return Spaces.omeaPool(pool());
   }

   /**
    * A text of the Language key "pool.key".
    */
   protected String lang(String key) {
      // For example, key "creation" in pool "roles" looks up "roles.creation", and returns that
      // string itself when the bundle has no such key.
      return Language.getText(poolId + "." + key);
   }

   /**
    * All objects of the pool.
    */
   public OmeaObjectSetModel all() {
      // The set is created on first use and then reused, so all callers and every bridged function
      // share one set model.
      if(all == null) {
         all = new SimpleSetModel(context(), Queries.all(pool()));
      }
      return all;
   }

   public ObjectContentModel<OmeaObjectId> cachedContentForList() {
      if(contentForList == null) {
         // Calls the possibly overridden createContent once, with tree false; later calls return
         // the same model, for example Roles' title, info and hint content.
         contentForList = createContent(false);
      }
      return contentForList;
   }

   private ObjectFunctionModel function(OmeaFunctionModel function) {
      return new OmeaToFunctionBridge(all(), context(), function, false);
   }

   protected ObjectFunctionModel key() {
      return function(OmeaFunctions.key(pool()));
   }

   public ObjectFunctionModel<OmeaObjectId, ?> attribute(String name) {
      return function(OmeaFunctions.attribute(pool(), name));
   }

   protected <R> ObjectFunctionModel<OmeaObjectId, R> attribute(String name, Class<R> type) {
      // The type parameter only shapes the static return type; the same untyped function is
      // returned through an unchecked conversion.
      return function(OmeaFunctions.attribute(pool(), name));
   }

   protected ObjectFunctionModel<OmeaObjectId, OmeaObjectId> reference(String name) {
      return function(OmeaFunctions.reference(pool(), name));
   }

   protected Generator generator() {
      return new Generator();
   }

   /**
    * Makes functions of the pool's objects from object model functions.
    */
   protected final class Generator {

      public ObjectFunctionModel<OmeaObjectId, ?> convert(OmeaFunctionModel function) {
         // PalioType.this reaches the private function method of the enclosing type.
         return PalioType.this.function(function);
      }
   }

}
