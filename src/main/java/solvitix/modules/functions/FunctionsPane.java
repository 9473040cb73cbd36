/*
 * Builds a panel around the session's FunctionManager: a tree of modules and their functions above
 * an HTML view of the selected function's declaration, with a name field on top. Selection in the
 * tree drives the declaration view. Pressing Enter in the name field runs find, which selects the
 * matching node and so refreshes the view through that same listener. The editor passed in is
 * written to only on a double click, at its current selection.
 */
package solvitix.modules.functions;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

import solvitix.project.Session;
import solvitix.util.Language;

import palio.application.util.Utils;

/**
 * The server's Palio modules and their functions: the declaration of the selected one, a function found by name,
 * and a double-click inserts a call of it into the editor at the caret.
 */
@SuppressWarnings("serial")
public class FunctionsPane extends JPanel {

   private final FunctionManager manager;
   private final JTree tree;
   private final JEditorPane declaration = new JEditorPane("text/html", "");

   public FunctionsPane(Session session, final JTextComponent editor) {
      super(new BorderLayout());
      manager = FunctionManager.getFunctionManager(session);
      tree = new JTree(manager.getFunctionTreeModel());
      tree.setRootVisible(false);
      tree.setShowsRootHandles(true);
      // A JTree shows no per-cell tool tips unless the shared tool tip manager has it registered.
      ToolTipManager.sharedInstance().registerComponent(tree);
      tree.setCellRenderer(new DefaultTreeCellRenderer() {
         public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
            boolean expanded, boolean leaf, int row, boolean focus) {
            super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, focus);
            // The renderer is reused for every row, so the tip is reset to null for module rows;
            // otherwise the previous function's tip would carry over.
            setToolTipText(value instanceof FunctionInfo ? ((FunctionInfo)value).toolTipText() : null);
            return this;
         }
      });
      tree.addTreeSelectionListener(new TreeSelectionListener() {
         public void valueChanged(TreeSelectionEvent e) {
            Object node = e.getPath().getLastPathComponent();
            // Module rows clear the view; only function leaves have a declaration to show.
            declaration.setText(node instanceof FunctionInfo ? ((FunctionInfo)node).getDeclarationAsHTML() : "");
         }
      });
      tree.addMouseListener(new MouseAdapter() {
         public void mouseClicked(MouseEvent e) {
            Object node = tree.getLastSelectedPathComponent();
            // The node is taken from the current selection, which the first click of the double
            // click has already set.
            if(e.getClickCount() == 2 && node instanceof FunctionInfo) {
               // replaceSelection inserts at the caret when nothing is selected and overwrites the
               // selection otherwise; focus then returns to the editor so typing continues there.
               editor.replaceSelection(((FunctionInfo)node).textToInsert());
               editor.requestFocusInWindow();
            }
         }
      });
      final JTextField name = new JTextField();
      name.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            // Leading and trailing spaces are trimmed before the lookup.
            find(name.getText().trim());
         }
      });
      declaration.setEditable(false);
      JScrollPane functions = new JScrollPane(tree);
      JScrollPane declared = new JScrollPane(declaration);
      functions.setPreferredSize(new Dimension(250, 250));
      declared.setPreferredSize(new Dimension(250, 100));
      add(Utils.createVerticalSplit(functions, declared, 0.7f), BorderLayout.CENTER);
      JPanel find = new JPanel(new BorderLayout(4, 0));
      find.add(new JLabel(Language.getText("functions.find")), BorderLayout.WEST);
      find.add(name, BorderLayout.CENTER);
      add(find, BorderLayout.NORTH);
   }

   /** Selects and shows the function of that name, or says that none has it. */
   private void find(String name) {
      FunctionInfo function = manager.getFunctionInfo(name);
      if(function == null) {
         // Clearing comes before the message because the selection listener also fires when a path
         // is removed and would otherwise overwrite the text with the old function's declaration.
         tree.clearSelection();
         declaration.setText(Language.getText("functions.not-found"));
      } else {
         // The path is built as root, module, function, so the function must sit two levels below
         // the model root for the selection to match a shown node.
         TreePath path = new TreePath(new Object[] {tree.getModel().getRoot(), function.getModule(), function});
         tree.setSelectionPath(path);
         tree.scrollPathToVisible(path);
      }
   }

}
