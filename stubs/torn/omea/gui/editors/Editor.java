// Stand-in for the maker's torn.omea.gui.editors.Editor: a pane that edits the item it is given.
package torn.omea.gui.editors;

import java.awt.Component;

import torn.util.VetoException;

public interface Editor {

   void startEditing(Object item);

   void stopEditing();

   void cancelEditing() throws VetoException;

   Component getPane();
}
