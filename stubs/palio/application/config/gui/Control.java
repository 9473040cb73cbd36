// Stand-in for the maker's palio.application.config.gui.Control: a component that edits one setting.
package palio.application.config.gui;

import java.awt.Component;

public interface Control {

   Component getComponent();
}
