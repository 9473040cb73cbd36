// Stand-in for the maker's torn.omea.gui.models.ObjectChangesModel: tells when what it gives for an object changes.
package torn.omea.gui.models;

public interface ObjectChangesModel {

   void addObjectChangesListener(ObjectChangesListener listener);
}
