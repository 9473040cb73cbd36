package solvitix.modules.object;

import javax.swing.DefaultListModel;
import javax.swing.JList;

import solvitix.project.Session;

/**
 * A list of objects shown as the portal's lists show them.
 */
@SuppressWarnings({"serial", "rawtypes", "unchecked"})
public class AvailableObjectList extends JList {

   public AvailableObjectList(Session session, DefaultListModel items) {
      super(items);
      setCellRenderer(session.palio().cachedGlobalListRenderer());
   }

}
