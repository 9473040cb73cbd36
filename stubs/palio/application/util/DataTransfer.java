// Stand-in for the maker's palio.application.util.DataTransfer: copies a form's fields to the attributes and
// references of the same names of an object, and back.
package palio.application.util;

import java.util.HashMap;
import java.util.Map;

import torn.gui.form.Form;
import torn.omea.framework.core.OmeaObject;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.core.OmeaPool;
import torn.omea.framework.core.std.SimplePool;
import torn.omea.framework.errors.OmeaException;

public class DataTransfer {

   public static void exportDataToObject(OmeaObject object, Form form) throws OmeaException {
      OmeaPool pool = object.getId().getPool();
      for(String field: form.getFieldIds()) {
         Object value = form.getField(field);
         if(pool.isReference(field)) {
            object.setReference(field, (OmeaObjectId)value);
         } else if(pool.isAttribute(field)) {
            object.setAttribute(field, convert(pool.getAttributeType(field), value, field));
         }
      }
   }

   /** Puts the object's values into the form; a field "ID" gets the object's key. */
   public static void importDataFromObject(OmeaObject object, Form form) {
      OmeaPool pool = object.getId().getPool();
      Map<String, Object> data = new HashMap<String, Object>();
      data.put("ID", ((SimplePool.Id)object.getId()).getKey());
      for(String field: form.getFieldIds()) {
         if(pool.isReference(field)) {
            data.put(field, object.getReference(field));
         } else if(pool.isAttribute(field)) {
            data.put(field, object.getAttribute(field));
         }
      }
      form.importData(data);
   }

   /** A field's value as the attribute's type: texts of numbers become numbers. */
   private static Object convert(Class<?> type, Object value, String field) throws OmeaException {
      if(value == null || type.isInstance(value)) {
         return value;
      }
      try {
         return type == Long.class ? Long.valueOf(value.toString().trim())
            : type == Boolean.class ? Boolean.valueOf(value.toString()) : value.toString();
      } catch(NumberFormatException e) {
         throw new OmeaException(field + ": " + value + " is not a number");
      }
   }
}
