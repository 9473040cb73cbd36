/*
 * Adds a titled border to the pair editor's pane and makes it usable as an Editor.
 */
package solvitix.gui.editor;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

import solvitix.types.palio.PalioEnvironment;

import torn.omea.gui.editors.Editor;

/**
 * A pair editor under a title.
 */
public class DefaultPairEditor extends LightPairEditor implements Editor {

   public DefaultPairEditor(String title, PalioEnvironment env, String pairPool, String itemReference,
      String masterReference, boolean readOnly) {
      super(env, pairPool, itemReference, masterReference, readOnly);
      ((JComponent)getPane()).setBorder(BorderFactory.createTitledBorder(title));
   }

   /**
    * Nothing to cancel, since the pair editor commits each add or remove at once.
    */
   public void cancelEditing() {
   }

}
