/*
 * Implements the edit context's storage for items that are object ids. load reads either the tag's
 * content text or a Data snapshot of all the pool's attributes and references from the
 * environment's context. store writes each item's contents into editable copies from the shared
 * local context and commits once, cancelling everything if any write fails. Omea errors become
 * StorageExceptions carrying only the message.
 */
package solvitix.modules.object;

import java.util.Map;

import solvitix.types.palio.PalioEnvironment;
import solvitix.util.Data;

import palio.application.util.BOLikeContext;

import torn.editor.context.EditContext;
import torn.editor.context.StorageException;
import torn.omea.framework.core.OmeaObject;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.core.OmeaPool;
import torn.omea.framework.errors.OmeaException;

/**
 * Where the edited contents of objects and pages come from and go to: the text ("CONTENT") is the content of the
 * object's tag, the properties ("PROPERTIES", "PAGE_PROPERTIES") its attributes and references by name. All changes
 * are saved in one commit of the shared local context.
 */
public class ObjectStorage implements EditContext.Storage {

   /**
    * Content type key for the text; load and store treat any other key as a properties type.
    */
   public static final String CONTENT = "CONTENT";

   private final PalioEnvironment env;

   public ObjectStorage(PalioEnvironment env) {
      this.env = env;
   }

   public Object load(Object item, String contentType) throws StorageException {
      try {
         OmeaObject object = env.context().get((OmeaObjectId)item);
         OmeaPool pool = object.getId().getPool();
         if(contentType.equals(CONTENT)) {
            // Pools without a tag reference have no text, so null is returned rather than an empty
            // string.
            if(!pool.isReference("tag")) {
               return null;
            }
            Object text = env.context().get(object.getReference("tag")).getAttribute("content");
            // A tag without a content attribute reads as an empty text.
            return text == null ? "" : text;
         }
         Data data = new Data();
         for(String attribute: pool.getAttributes()) {
            data.setField(attribute, object.getAttribute(attribute));
         }
         for(String reference: pool.getReferences()) {
            data.setField(reference, object.getReference(reference));
         }
         return data;
      } catch(OmeaException e) {
         throw new StorageException(e.getMessage());
      }
   }

   public void store(Map<Object, Map<String, Object>> contents) throws StorageException {
      BOLikeContext context = env.sharedLocalContext();
      try {
         for(Map.Entry<Object, Map<String, Object>> item: contents.entrySet()) {
            OmeaObject object = context.getEditable((OmeaObjectId)item.getKey());
            OmeaPool pool = object.getId().getPool();
            for(Map.Entry<String, Object> content: item.getValue().entrySet()) {
               if(content.getKey().equals(CONTENT)) {
                  // The text is written to the editable tag object, not to the item itself.
                  context.getEditable(object.getReference("tag")).setAttribute("content", content.getValue());
                  continue;
               }
               // Each field is routed by how the pool declares its name; a name that is neither a
               // reference nor an attribute is skipped.
               for(Map.Entry<String, Object> field: ((Data)content.getValue()).entrySet()) {
                  if(pool.isReference(field.getKey())) {
                     object.setReference(field.getKey(), (OmeaObjectId)field.getValue());
                  } else if(pool.isAttribute(field.getKey())) {
                     object.setAttribute(field.getKey(), field.getValue());
                  }
               }
            }
         }
         // One commit covers every item in the map, and the catch cancels all pending changes, so
         // a save of several items either commits or is cancelled together.
         context.commitChanges();
      } catch(OmeaException e) {
         context.cancelChanges();
         throw new StorageException(e.getMessage());
      }
   }

}
