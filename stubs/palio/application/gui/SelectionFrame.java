// Stand-in for the maker's palio.application.gui.SelectionFrame: a dialog in which the user chooses an item;
// the chosen item goes to the selection delegate.
package palio.application.gui;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;

import palio.application.util.CommonsLanguage;

import torn.util.Disposables;
import torn.util.Function;
import torn.util.GenericActionListener;

@SuppressWarnings("serial")
public class SelectionFrame extends JDialog {

   /** Takes the chosen item; none after a cancel. */
   protected Function selectionDelegate;

   private final Disposables disposables = new Disposables();

   public SelectionFrame(String title, boolean modal) {
      super((Frame)null, title, modal);
      setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
      addWindowListener(new WindowAdapter() {
         public void windowClosing(WindowEvent e) {
            cancel();
         }
      });
   }

   public void setSelectionDelegate(Function selectionDelegate) {
      this.selectionDelegate = selectionDelegate;
   }

   protected void cancel() {
      close();
   }

   public void select(Object item) {
      if(selectionDelegate != null) {
         selectionDelegate.invoke(item);
      }
   }

   public void close() {
      setVisible(false);
      disposables.disposeAll();
      dispose();
   }

   /** A button that calls the frame's public ok(). */
   protected JButton createOkButton() {
      JButton button = new JButton(CommonsLanguage.getText("generics.ok"));
      button.addActionListener(new GenericActionListener(this, "ok"));
      return button;
   }

   protected JButton createCancelButton() {
      JButton button = new JButton(CommonsLanguage.getText("generics.cancel"));
      button.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            cancel();
         }
      });
      return button;
   }

   public Disposables getDisposables() {
      return disposables;
   }
}
