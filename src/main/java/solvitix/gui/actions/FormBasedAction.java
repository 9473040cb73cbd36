/*
 * Sets out the flow that form-based actions share. Each run builds a fresh form, lets the subclass
 * create its fields and then fill them, and shows the form in a modal frame with OK and Cancel. On
 * OK the subclass's performAction runs; an OmeaException is shown as a message and the frame is
 * not closed, so the user can correct the input. Subclasses supply createForm and performAction
 * and may override setupFrame.
 */
package solvitix.gui.actions;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import palio.application.gui.StandardFormFrame;
import palio.application.util.Messages;

import torn.gui.GUIUtils;
import torn.gui.form.FlowFormLayout;
import torn.gui.form.Form;
import torn.gui.form.StandardForm;
import torn.omea.framework.errors.OmeaException;
import torn.util.Property;

/**
 * An action that opens a form in a frame and acts on OK; an error keeps the frame open.
 */
@SuppressWarnings("serial")
public abstract class FormBasedAction extends AbstractAction {

   private final String title;
   private final Component parent;
   private final boolean flowLayout;

   public FormBasedAction(String name, String title, Component parent, boolean flowLayout, Property property) {
      super(name);
      // Only the one given property is set on the action, such as its small icon; the property
      // must not be null.
      putValue(property.getKey(), property.getValue());
      this.title = title;
      this.parent = parent;
      this.flowLayout = flowLayout;
   }

   /**
    * Fills the form before it is shown; false keeps it from being shown.
    */
   protected boolean setupFrame(StandardForm form) throws OmeaException {
      return true;
   }

   protected abstract void createForm(StandardForm form);

   protected abstract void performAction(StandardForm form) throws OmeaException;

   public void actionPerformed(ActionEvent e) {
      // A new form is made on each run, so no values remain from a previous one.
      final StandardForm form = flowLayout ? new StandardForm(new FlowFormLayout()) : new StandardForm();
      createForm(form);
      try {
         // createForm runs before setupFrame, so the fields exist when setupFrame fills them; an
         // error there shows a message and no frame opens.
         if(!setupFrame(form)) {
            return;
         }
      } catch(OmeaException ex) {
         Messages.showErrorMessage(ex);
         return;
      }
      StandardFormFrame frame = new StandardFormFrame(title, StandardFormFrame.OK | StandardFormFrame.CANCEL) {
         protected Form createForm() {
            return form;
         }

         protected boolean performAction() {
            try {
               FormBasedAction.this.performAction(form);
               return true;
            } catch(OmeaException ex) {
               Messages.showErrorMessage(ex);
               return false;
            }
         }
      };
      // This call returns only once the frame has been closed.
      showModal(frame, parent);
   }

   /**
    * Shows the form frame modal near the parent; returns when it is closed.
    */
   public static void showModal(StandardFormFrame frame, Component parent) {
      frame.setModal(true);
      frame.setupFrame();
      frame.pack();
      GUIUtils.centerOn(frame, parent);
      frame.setVisible(true);
   }

}
