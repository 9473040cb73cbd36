// Stand-in for the maker's palio.application.gui.ObjectTransferBorder: a component with a line below it that
// tells when its models could not read their data.
package palio.application.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JPanel;

import torn.omea.gui.models.ObjectTransferModel;

@SuppressWarnings("serial")
public class ObjectTransferBorder extends JPanel {

   public ObjectTransferBorder(Component component, ObjectTransferModel transfer) {
      super(new BorderLayout());
      add(component, BorderLayout.CENTER);
      if(transfer.getTransferError() != null) {
         JLabel error = new JLabel(transfer.getTransferError().getMessage());
         error.setForeground(Color.red);
         add(error, BorderLayout.SOUTH);
      }
   }
}
