// Stand-in for the maker's torn.omea.gui.models.ObjectTransferModel: a model whose data comes from the server.
// Here every model reads synchronously, so it is READY; a failed read leaves its error.
package torn.omea.gui.models;

public interface ObjectTransferModel {

   ObjectTransferState getObjectTransferState();

   /** What the last read failed with, or null. */
   Exception getTransferError();
}
