// Stand-in for the maker's torn.omea.gui.models.ObjectTransferState: whether a model has its data.
package torn.omea.gui.models;

public enum ObjectTransferState {
   READY, WAITING
}
