// Stand-in for the maker's OMEA object: its values by attribute and reference name; an editable one keeps
// which values changed and whether it is to exist after the commit.
package torn.omea.framework.core.std;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import torn.omea.framework.core.OmeaObject;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.core.OmeaPool;
import torn.omea.framework.errors.OmeaException;

public class SimpleObject implements OmeaObject {

   private final OmeaObjectId id;
   private final Map<String, Object> values;
   private final boolean editable;
   private final Set<String> changed = new LinkedHashSet<String>();
   private boolean permanent;

   /**
    * @param values attribute values and referenced ids by name
    * @param permanent whether the object exists
    */
   public SimpleObject(OmeaObjectId id, Map<String, Object> values, boolean editable, boolean permanent) {
      this.id = id;
      this.values = new HashMap<String, Object>(values);
      this.editable = editable;
      this.permanent = permanent;
   }

   public OmeaObjectId getId() {
      return id;
   }

   public Object getAttribute(String name) {
      check(id.getPool().isAttribute(name), name);
      return values.get(name);
   }

   @SuppressWarnings("unchecked")
   public <T> T getReference(String name) {
      check(id.getPool().isReference(name), name);
      return (T)values.get(name);
   }

   public void setAttribute(String name, Object value) throws OmeaException {
      check(id.getPool().isAttribute(name), name);
      set(name, value);
   }

   public void setReference(String name, OmeaObjectId value) throws OmeaException {
      OmeaPool target = id.getPool().getReferencedPool(name);
      check(target != null, name);
      if(value != null && !value.getPool().getId().equals(target.getId())) {
         throw new OmeaException(id.getPool() + "." + name + " cannot refer to " + value);
      }
      set(name, value);
   }

   private void check(boolean known, String name) {
      if(!known) {
         throw new IllegalArgumentException(id.getPool() + " has no " + name);
      }
   }

   private void set(String name, Object value) throws OmeaException {
      if(!editable) {
         throw new OmeaException(id + " is read only");
      }
      if(!java.util.Objects.equals(values.get(name), value)) {
         values.put(name, value);
         changed.add(name);
      }
   }

   public void makePermanent() throws OmeaException {
      setPermanent(true);
   }

   public void makeTransitory() throws OmeaException {
      setPermanent(false);
   }

   private void setPermanent(boolean permanent) throws OmeaException {
      if(!editable) {
         throw new OmeaException(id + " is read only");
      }
      this.permanent = permanent;
   }

   public boolean isPermanent() {
      return permanent;
   }

   /** The changed values by name. */
   public Map<String, Object> getChanges() {
      Map<String, Object> changes = new HashMap<String, Object>();
      for(String name: changed) {
         changes.put(name, values.get(name));
      }
      return changes;
   }

   @Override
   public String toString() {
      return id + values.toString();
   }
}
