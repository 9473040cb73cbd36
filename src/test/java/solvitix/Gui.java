package solvitix;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Robot;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import solvitix.main.Main;
import solvitix.main.MainFrame;
import solvitix.project.Session;

import palio.application.session.DefaultSessionSource;

/**
 * Drives real windows under a display as a user would.
 */
public class Gui {

   /**
    * Numbers the instances handed out, so the first name is test1.
    */
   private static int instances;

   public static void onEdt(Runnable task) {
      try {
         // Not for use on the event thread. There invokeAndWait throws an Error, which this does
         // not catch.
         SwingUtilities.invokeAndWait(task);
      } catch(Exception e) {
         // An interruption, or a failure inside the task, comes out unchecked.
         throw new RuntimeException(e);
      }
   }

   /** Waits until the events queued so far, and what they queued, are handled. */
   public static void flush() {
      // Each empty task waits behind everything queued before it. Three rounds also cover events
      // queued by handlers, up to two levels down.
      for(int i = 0; i < 3; i++) {
         onEdt(new Runnable() {
            public void run() {
            }
         });
      }
   }

   /** A portal instance of its own for each caller, so that tests do not see each other's changes. */
   public static String newInstance() {
      // For example, the second call gives test2.
      return "test" + (++instances);
   }

   /** A started session of a fresh portal instance. */
   public static Session session(String login, String password, String instance) throws Exception {
      // Expects a portal server on localhost at port 8080.
      Session session = new Session(new DefaultSessionSource(login, password, "localhost", 8080, instance));
      session.start();
      return session;
   }

   /** Starts the program as the command line does and gives its main window. */
   public static MainFrame start(String... arguments) throws Exception {
      // Remembered so that an unchanged topmost frame means no main window opened.
      final Component before = MainFrame.getTopmostFrame();
      Main.main(arguments);
      flush();
      // Null when no new frame came up.
      return (MainFrame)(MainFrame.getTopmostFrame() != before ? MainFrame.getTopmostFrame() : null);
   }

   /** Shows the component in a frame and gives it the keyboard focus. */
   public static JFrame show(final Component component) throws InterruptedException {
      final JFrame frame = new JFrame();
      onEdt(new Runnable() {
         public void run() {
            frame.add(component);
            frame.pack();
            frame.setVisible(true);
            component.requestFocus();
         }
      });
      // Waits up to 100 × 50 ms = 5 s for the focus. The frame is returned even if the focus never
      // arrives.
      for(int i = 0; i < 100 && !component.isFocusOwner(); i++) {
         Thread.sleep(50);
      }
      return frame;
   }

   /** Presses and releases the keys, as VK_ codes, on the focused component. */
   public static void press(int... keys) throws Exception {
      Robot robot = new Robot();
      // Waits 10 ms after each key event.
      robot.setAutoDelay(10);
      for(int key: keys) {
         robot.keyPress(key);
         robot.keyRelease(key);
      }
      // The events the keys caused are handled before returning.
      robot.waitForIdle();
      flush();
   }

   /** The showing dialog or frame of that title, waited for. */
   public static Window window(String title) throws InterruptedException {
      // Looks for up to 100 × 50 ms = 5 s, then fails.
      for(int i = 0; i < 100; i++) {
         for(Window window: Window.getWindows()) {
            // A window that is neither a dialog nor a frame has no title and never matches.
            String t = window instanceof Dialog ? ((Dialog)window).getTitle()
               : window instanceof Frame ? ((Frame)window).getTitle() : null;
            if(window.isShowing() && title.equals(t)) {
               return window;
            }
         }
         Thread.sleep(50);
      }
      throw new AssertionError("no window " + title);
   }

   /** Answers the message dialog showing now with the option, and gives its message. */
   public static String answer(Object option) throws InterruptedException {
      for(int i = 0; i < 100; i++) {
         for(Window window: Window.getWindows()) {
            // The first showing window with an option pane, in getWindows order, is the one
            // answered.
            final List<JOptionPane> panes = all(window, JOptionPane.class);
            if(window.isShowing() && !panes.isEmpty()) {
               // Read before answering, since the dialog closes.
               String message = String.valueOf(panes.get(0).getMessage());
               final Object value = option;
               onEdt(new Runnable() {
                  public void run() {
                     // Setting the value closes the pane's dialog with that option, as pressing
                     // its button would.
                     panes.get(0).setValue(value);
                  }
               });
               flush();
               return message;
            }
         }
         Thread.sleep(50);
      }
      throw new AssertionError("no message");
   }

   /** Closes the message dialog showing now and gives its message. */
   public static String message() throws InterruptedException {
      // OK_OPTION equals YES_OPTION, so a yes/no question is answered yes.
      return answer(JOptionPane.OK_OPTION);
   }

   /**
    * The root comes first, then its descendants depth first in component order.
    */
   public static <T extends Component> List<T> all(Component root, Class<T> type) {
      List<T> found = new ArrayList<T>();
      if(type.isInstance(root)) {
         found.add(type.cast(root));
      }
      if(root instanceof Container) {
         for(Component child: ((Container)root).getComponents()) {
            found.addAll(all(child, type));
         }
      }
      return found;
   }

   /** The buttons of that text. */
   public static List<AbstractButton> buttons(Component root, String text) {
      List<AbstractButton> buttons = new ArrayList<AbstractButton>();
      for(AbstractButton button: all(root, AbstractButton.class)) {
         if(text.equals(button.getText())) {
            buttons.add(button);
         }
      }
      return buttons;
   }

   /** Clicks the first button of that text; what it opens may still be showing when this returns. */
   public static void click(Component root, String text) {
      if(buttons(root, text).isEmpty()) {
         throw new AssertionError("no button " + text);
      }
      // Only the first match, in the order all gives, is clicked.
      click(buttons(root, text).get(0));
   }

   public static void click(final AbstractButton button) {
      // Uses invokeLater so that a modal dialog opened by the click does not block the caller.
      // flush still returns, because the dialog's loop handles the queued tasks.
      SwingUtilities.invokeLater(new Runnable() {
         public void run() {
            button.doClick();
         }
      });
      flush();
   }

   /** Chooses an item of the main window's menu. */
   public static void menu(JFrame frame, String menu, String item) {
      // Searches only the items directly in a menu of that name.
      for(int m = 0; m < frame.getJMenuBar().getMenuCount(); m++) {
         if(frame.getJMenuBar().getMenu(m).getText().equals(menu)) {
            for(int i = 0; i < frame.getJMenuBar().getMenu(m).getItemCount(); i++) {
               if(frame.getJMenuBar().getMenu(m).getItem(i).getText().equals(item)) {
                  click(frame.getJMenuBar().getMenu(m).getItem(i));
                  return;
               }
            }
         }
      }
      throw new AssertionError("no menu item " + item);
   }

   /** Selects the row of a table, or the item of a list or tree, shown with that text. */
   public static void select(final Component root, final String text) throws InterruptedException {
      onEdt(new Runnable() {
         public void run() {
            // Tables come first, then lists, then trees. A table cell is compared by its value's
            // text, not by how it is drawn.
            for(JTable table: all(root, JTable.class)) {
               for(int row = 0; row < table.getRowCount(); row++) {
                  for(int column = 0; column < table.getColumnCount(); column++) {
                     if(text.equals(String.valueOf(table.getValueAt(row, column)))) {
                        table.setRowSelectionInterval(row, row);
                        return;
                     }
                  }
               }
            }
            for(JList list: all(root, JList.class)) {
               for(int i = 0; i < list.getModel().getSize(); i++) {
                  // Compared by the text the renderer shows, so the renderer must give a JLabel.
                  Component shown = list.getCellRenderer().getListCellRendererComponent(list,
                     list.getModel().getElementAt(i), i, false, false);
                  if(text.equals(((JLabel)shown).getText())) {
                     list.setSelectedIndex(i);
                     return;
                  }
               }
            }
            for(JTree tree: all(root, JTree.class)) {
               for(int row = 0; row < tree.getRowCount(); row++) {
                  // Only rows shown now are searched, so nodes inside collapsed folders are not
                  // found.
                  Object node = tree.getPathForRow(row).getLastPathComponent();
                  Component shown = tree.getCellRenderer().getTreeCellRendererComponent(tree, node, false, false,
                     false, row, false);
                  if(text.equals(((JLabel)shown).getText())) {
                     tree.setSelectionRow(row);
                     return;
                  }
               }
            }
            // Thrown on the event thread, this reaches the caller as the cause of onEdt's
            // RuntimeException.
            throw new AssertionError("nothing shown as " + text);
         }
      });
      flush();
   }

   /** The field a form shows beside the label: a text component, check box, combo box or text area. */
   public static Component field(Component root, String label) {
      for(JLabel l: all(root, JLabel.class)) {
         if(label.equals(l.getText()) && l.getParent() != null) {
            Container form = l.getParent();
            // The field is the component right after the label in the same container. A label that
            // comes last there is skipped.
            for(int i = 0; i < form.getComponentCount() - 1; i++) {
               if(form.getComponent(i) == l) {
                  Component field = form.getComponent(i + 1);
                  List<Component> inner = new ArrayList<Component>(all(field, JTextComponent.class));
                  inner.addAll(all(field, JComboBox.class));
                  inner.addAll(all(field, AbstractButton.class));
                  // A scroll pane or compound field gives its first text component, then its first
                  // combo box, then its first button.
                  return field instanceof JScrollPane || !inner.isEmpty() ? inner.get(0) : field;
               }
            }
         }
      }
      throw new AssertionError("no field " + label);
   }

   /** Types the text into the form's field, or chooses the item in it. */
   public static void fill(Component root, String label, final Object value) {
      // Looked up on the calling thread. The value must be a String for text, an item for a combo
      // box, and a Boolean for a button.
      final Component field = field(root, label);
      onEdt(new Runnable() {
         public void run() {
            if(field instanceof JTextComponent) {
               ((JTextComponent)field).setText((String)value);
            } else if(field instanceof JComboBox) {
               ((JComboBox<?>)field).setSelectedItem(value);
            } else {
               ((AbstractButton)field).setSelected((Boolean)value);
            }
         }
      });
   }
}
