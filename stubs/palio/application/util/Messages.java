// Stand-in for the maker's palio.application.util.Messages: error, information and confirmation dialogs.
package palio.application.util;

import java.awt.Component;
import java.awt.KeyboardFocusManager;

import javax.swing.JOptionPane;

import torn.omea.gui.models.ObjectTransferModel;

public class Messages {

   public static void showErrorMessage(String message) {
      JOptionPane.showMessageDialog(KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow(), message,
         CommonsLanguage.getText("generics.error"), JOptionPane.ERROR_MESSAGE);
   }

   public static void showErrorMessage(Throwable e) {
      showErrorMessage(e.getMessage() != null ? e.getMessage() : e.toString());
   }

   public static void showErrorMessage(String message, Throwable e) {
      showErrorMessage(message + "\n" + (e.getMessage() != null ? e.getMessage() : e.toString()));
   }

   public static void showInfoMessage(Component parent, String message) {
      JOptionPane.showMessageDialog(parent, message, CommonsLanguage.getText("generics.information"),
         JOptionPane.INFORMATION_MESSAGE);
   }

   public static boolean confirm(Component parent, String message) {
      return JOptionPane.showConfirmDialog(parent, message, CommonsLanguage.getText("generics.question"),
         JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
   }

   /** Shows what reading the model's data failed with, if it did. */
   public static void showTransferErrors(Component parent, ObjectTransferModel model) {
      if(model.getTransferError() != null) {
         showErrorMessage(model.getTransferError());
      }
   }
}
