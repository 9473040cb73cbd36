/*
 * Builds small pieces for panes: a selector wrapped with a bar above it, and a group that makes
 * radio buttons exclusive.
 */
package solvitix.gui;

import java.awt.Component;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

import palio.application.gui.Swing;

import torn.omea.gui.selectors.SelectedObjectListener;
import torn.omea.gui.selectors.Selector;
import torn.omea.gui.selectors.SelectorPopupHandler;
import torn.util.VetoException;

/**
 * Menus and button groups of the program's panes.
 */
public class MenuFactory {

   /**
    * The selector with a small bar above it: its name, the actions (none if null) and further actions.
    */
   public static Selector appendSmallTopMenu(final Selector selector, String name, Object[] actions,
      Object[] furtherActions) {
      JLabel title = new JLabel(name);
      title.setHorizontalAlignment(JLabel.CENTER);
      // The bar places the action toolbar, the centred title and the further-actions toolbar side
      // by side with 2-pixel gaps, and the bar sits above the selector's own pane.
      final JComponent pane = Swing.borderVertical(2, Swing.borderHorizontal(2,
         actions == null ? null : Swing.toolBar(false, actions), title, Swing.toolBar(false, furtherActions)),
         selector.getPane(), null);
      // The returned selector shows the wrapped pane but hands every selection, listener and popup
      // call to the given selector, so callers can use it in place of the original.
      return new Selector() {
         public Component getPane() {
            return pane;
         }

         public Component getControl() {
            return selector.getControl();
         }

         public Object getSelectedItem() {
            return selector.getSelectedItem();
         }

         public List<Object> getSelectedItems() {
            return selector.getSelectedItems();
         }

         public void setSelectedItem(Object item) throws VetoException {
            selector.setSelectedItem(item);
         }

         public void addObjectSelectionListener(SelectedObjectListener listener) {
            selector.addObjectSelectionListener(listener);
         }

         public void setPopupHandler(SelectorPopupHandler handler) {
            selector.setPopupHandler(handler);
         }

         // selectAt does nothing in the wrapper and is not passed on to the given selector.
         protected void selectAt(int x, int y) {
         }
      };
   }

   /**
    * The group is not kept here; adding a button to it is enough for selecting one to clear the
    * others.
    */
   public static void createRadioGroup(JRadioButton... buttons) {
      ButtonGroup group = new ButtonGroup();
      for(JRadioButton button: buttons) {
         group.add(button);
      }
   }

}
