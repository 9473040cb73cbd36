/*
 * Builds a one-row status bar for an editor: a caret position label 60 pixels wide, an insertion
 * mode label 40 pixels wide, and a toolbar built from the given actions. The three parts are
 * separated by rigid struts of 4 and 8 pixels.
 */
package solvitix.editor;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

import palio.application.gui.Swing;
import palio.application.util.Utils;

import torn.editor.features.CaretPositionPane;
import torn.editor.features.TextInsertionModeSwitch;

/**
 * Editor status line...
 */
@SuppressWarnings("serial")
public class EditorStatusLine extends JPanel {

   EditorStatusLine(
      JTextComponent editor,
      TextInsertionModeSwitch textInsertionModeSwitch,
      Object[] actions) {
      // The null layout given to JPanel is replaced at once by a horizontal BoxLayout, which
      // honours the minimum, preferred and maximum sizes set below.
      super(null);

      setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

      JLabel lineAndColumnInfo = new CaretPositionPane(editor);
      lineAndColumnInfo.setForeground(Color.black);
      lineAndColumnInfo.setMinimumSize(new Dimension(60, 24));
      lineAndColumnInfo.setPreferredSize(new Dimension(60, 24));
      // Width is fixed at 60 while maximum height is unbounded, so BoxLayout keeps the label's
      // width and lets its height follow the bar.
      lineAndColumnInfo.setMaximumSize(new Dimension(60, Integer.MAX_VALUE));
      lineAndColumnInfo.setBorder(new InsetBorder());

      JLabel modeInfo = textInsertionModeSwitch.createLabelComponent();
      modeInfo.setForeground(Color.black);
      modeInfo.setMinimumSize(new Dimension(40, 24));
      modeInfo.setPreferredSize(new Dimension(40, 24));
      modeInfo.setMaximumSize(new Dimension(40, Integer.MAX_VALUE));
      modeInfo.setBorder(new InsetBorder());

      add(lineAndColumnInfo);
      add(Utils.createRigidHorizontalStrut(4));
      add(modeInfo);
      add(Utils.createRigidHorizontalStrut(8));
      add(Swing.toolBar(false, actions));
   }

   /**
    * A vertical BoxLayout parent can then stretch the bar across its full width while keeping its
    * preferred height.
    */
   public Dimension getMaximumSize() {
      // siri se samo vodoravno
      Dimension d = getPreferredSize();
      return new Dimension(Integer.MAX_VALUE, d.height);
   }

}
