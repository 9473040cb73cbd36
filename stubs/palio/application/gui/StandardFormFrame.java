// Stand-in for the maker's palio.application.gui.StandardFormFrame: a dialog around a form with OK and
// Cancel; OK runs the form's validators, then the frame's action, and closes the frame when it succeeds.
package palio.application.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import palio.application.util.CommonsLanguage;
import palio.application.util.Messages;
import palio.application.util.Utils;

import torn.gui.form.FieldValidationException;
import torn.gui.form.Form;

@SuppressWarnings("serial")
public abstract class StandardFormFrame extends JDialog {

   /** Flags: which buttons the frame has. */
   public static final int OK = 1, CANCEL = 2;

   private final int flags;
   private Component parent;
   private Form form;

   public StandardFormFrame(String title, int flags) {
      super((Frame)null, title);
      this.flags = flags;
      setDefaultCloseOperation(HIDE_ON_CLOSE);
   }

   protected abstract Form createForm();

   protected abstract boolean performAction();

   /** Asked each time before the frame is shown. */
   protected boolean canShowFrame() {
      return true;
   }

   public void setParentFrameFromComponent(Component parent) {
      this.parent = parent;
   }

   public void setupFrame() {
      form = createForm();
      JButton ok = new JButton(CommonsLanguage.getText("generics.ok"));
      ok.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            try {
               form.validateFields();
            } catch(FieldValidationException ex) {
               Messages.showErrorMessage(ex.getMessage());
               return;
            }
            if(performAction()) {
               close();
            }
         }
      });
      JButton cancel = new JButton(CommonsLanguage.getText((flags & OK) != 0 ? "generics.cancel" : "generics.close"));
      cancel.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            close();
         }
      });
      JPanel pane = new JPanel(new BorderLayout(0, 8));
      pane.setBorder(Borders.empty4Pixels);
      pane.add(form.getPane(), BorderLayout.CENTER);
      pane.add(Utils.createMainButtonBar(
         (flags & OK) != 0 ? new Object[] {ok, cancel} : new Object[] {cancel}), BorderLayout.SOUTH);
      setContentPane(pane);
      getRootPane().setDefaultButton((flags & OK) != 0 ? ok : cancel);
      setLocationRelativeTo(parent);
   }

   public Form getForm() {
      return form;
   }

   @Override
   public void setVisible(boolean visible) {
      if(!visible || canShowFrame()) {
         super.setVisible(visible);
      }
   }

   public void close() {
      setVisible(false);
      dispose();
   }
}
