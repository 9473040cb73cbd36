// Stand-in for the maker's palio.application.util.Utils: small Swing helpers of the application framework.
package palio.application.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JSplitPane;
import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import torn.gui.ButtonPane;

public class Utils {

   /** Replaces the whole text of a document. */
   public static void setText(Document document, String text) {
      try {
         document.remove(0, document.getLength());
         document.insertString(0, text, null);
      } catch(BadLocationException e) {
         throw new IllegalStateException(e);
      }
   }

   public static Component createRigidHorizontalStrut(int width) {
      return Box.createRigidArea(new Dimension(width, 0));
   }

   /** An invisible component that keeps its container at least this wide. */
   public static Component createHorizontalStretcher(int width) {
      return Box.createHorizontalStrut(width);
   }

   public static JSplitPane createVerticalSplit(Component top, Component bottom, float position) {
      return split(JSplitPane.VERTICAL_SPLIT, top, bottom, position);
   }

   public static JSplitPane createHorizontalSplit(Component left, Component right, float position) {
      return split(JSplitPane.HORIZONTAL_SPLIT, left, right, position);
   }

   private static JSplitPane split(int orientation, Component first, Component second, float position) {
      JSplitPane split = new JSplitPane(orientation, true, first, second);
      split.setResizeWeight(position);
      split.setAlignmentX(Component.CENTER_ALIGNMENT);
      return split;
   }

   public static void enableWhenNotEmpty(final ListModel model, final JButton button) {
      ListDataListener listener = new ListDataListener() {
         public void intervalAdded(ListDataEvent e) {
            contentsChanged(e);
         }

         public void intervalRemoved(ListDataEvent e) {
            contentsChanged(e);
         }

         public void contentsChanged(ListDataEvent e) {
            button.setEnabled(model.getSize() > 0);
         }
      };
      model.addListDataListener(listener);
      listener.contentsChanged(null);
   }

   /** Calls the listener on a double click on the component or anything in it. */
   public static void onDoubleClick(Component component, final ActionListener listener) {
      component.addMouseListener(new MouseAdapter() {
         public void mouseClicked(MouseEvent e) {
            if(e.getClickCount() == 2) {
               listener.actionPerformed(new ActionEvent(e.getSource(), ActionEvent.ACTION_PERFORMED, "double-click"));
            }
         }
      });
      if(component instanceof Container) {
         for(Component child: ((Container)component).getComponents()) {
            onDoubleClick(child, listener);
         }
      }
   }

   /** A row of buttons made of actions and buttons; "-" leaves a gap. */
   public static ButtonPane createMainButtonBar(Object[] items) {
      ButtonPane pane = new ButtonPane();
      for(Object item: items) {
         if("-".equals(item)) {
            pane.add(Box.createHorizontalStrut(16));
         } else {
            pane.add(item instanceof Action ? new JButton((Action)item) : (Component)item);
            pane.add(Box.createHorizontalStrut(4));
         }
      }
      return pane;
   }
}
