package solvitix.main;

import javax.swing.SwingUtilities;

import solvitix.project.Session;

import palio.application.session.DefaultSessionSource;
import palio.application.util.Messages;

import torn.omea.framework.errors.OmeaException;

/**
 * Starts the designer: logs in (arguments: login, password, host, port, instance) and opens the main window.
 * A refused login is reported and the program ends.
 */
public class Main {

   public static final String[] DEFAULTS = {"designer", "designer", "localhost", "8080", "portal"};

   public static void main(String[] args) {
      final String[] arguments = DEFAULTS.clone();
      System.arraycopy(args, 0, arguments, 0, Math.min(args.length, arguments.length));
      SwingUtilities.invokeLater(new Runnable() {
         public void run() {
            Session session = new Session(new DefaultSessionSource(arguments[0], arguments[1], arguments[2],
               Integer.parseInt(arguments[3]), arguments[4]));
            try {
               session.start();
            } catch(OmeaException e) {
               Messages.showErrorMessage(e);
               return;
            }
            new MainFrame(session).setVisible(true);
         }
      });
   }

}
