/*
 * Builds the window a logged-in session works in: a menu whose entries open modules through
 * ModuleManager or run account actions through UserManager, and a tabbed content pane. The
 * constructor stores itself in a static field, so showModule and getTopmostFrame act on the frame
 * built last and need one to exist first. Each module gets one tab, remembered in a map keyed by
 * the module, so opening an open module again just reselects its tab.
 */
package solvitix.main;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JTabbedPane;

import solvitix.project.Session;
import solvitix.project.UserManager;
import solvitix.util.Language;

/**
 * The main window: a menu of the modules and the account, and a tab for each module opened.
 */
@SuppressWarnings("serial")
public class MainFrame extends JFrame {

   /**
    * Set by each constructor, so the frame built last is the one every static call here uses; it
    * is null until a frame is made.
    */
   private static MainFrame topmost;

   private final JTabbedPane tabs = new JTabbedPane();
   /**
    * Module to its tab component; because the key is the module object, one module instance has at
    * most one tab.
    */
   private final Map<Module, Component> panes = new HashMap<Module, Component>();

   public MainFrame(final Session session) {
      // The title shows who is connected where, e.g. login designer, host localhost, port 8080 and
      // instance portal give "Solvitix - designer@localhost:8080/portal".
      super("Solvitix - " + session.getLogin() + "@" + session.getSource().getHost() + ":"
         + session.getSource().getPort() + "/" + session.getSource().getInstance());
      topmost = this;
      JMenu modules = new JMenu(Language.getText("main.modules"));
      // One menu item per id of ModuleManager.MODULES, in that order; the label key is "main."
      // followed by the id.
      for(final String id: ModuleManager.MODULES) {
         modules.add(new AbstractAction(Language.getText("main." + id)) {
            public void actionPerformed(ActionEvent e) {
               ModuleManager.openModule(session, id);
            }
         });
      }
      JMenu account = new JMenu(Language.getText("main.account"));
      account.add(new AbstractAction(Language.getText("users.change-password-for-user")) {
         public void actionPerformed(ActionEvent e) {
            UserManager.changePassword(session);
         }
      });
      account.add(new AbstractAction(Language.getText("sessions.your-account.frame-title")) {
         public void actionPerformed(ActionEvent e) {
            UserManager.yourAccount(session);
         }
      });
      JMenuBar menu = new JMenuBar();
      menu.add(modules);
      menu.add(account);
      setJMenuBar(menu);
      setContentPane(tabs);
      setPreferredSize(new Dimension(1200, 800));
      setDefaultCloseOperation(DISPOSE_ON_CLOSE);
      pack();
   }

   public static Component getTopmostFrame() {
      return topmost;
   }

   /**
    * Shows the module in its tab, made on first showing.
    */
   static void showModule(Module module) {
      // Looking up the map first keeps a second opening from building another content pane and
      // another tab.
      Component pane = topmost.panes.get(module);
      if(pane == null) {
         topmost.panes.put(module, pane = module.createContentPane());
         topmost.tabs.addTab(module.getTitle(), pane);
      }
      topmost.tabs.setSelectedComponent(pane);
      // Focus moves to the module's own control after its tab is selected, so the pane just shown
      // receives the keyboard.
      module.requestFocus();
   }

}
