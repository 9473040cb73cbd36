/*
 * Turns listener removal into Disposable objects, so the owner can undo a registration without
 * keeping the source and the listener itself. Each dispose call removes the same listener from the
 * same source that it captured.
 */
package solvitix.util;

import java.awt.ItemSelectable;
import java.awt.event.ItemListener;

import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

import torn.prefs.PreferenceChangeListener;
import torn.prefs.Preferences;
import torn.util.Disposable;

/**
 * Disposables that take a listener off what it listens to.
 */
public class Disposal {

   /**
    * Takes the listener off the selectable when disposed.
    */
   public static Disposable itemListenerDisposal(final ItemSelectable selectable, final ItemListener listener) {
      return new Disposable() {
         public void dispose() {
            selectable.removeItemListener(listener);
         }
      };
   }

   /**
    * Takes the listener off the document when disposed.
    */
   public static Disposable documentListenerDisposal(final Document document, final DocumentListener listener) {
      return new Disposable() {
         public void dispose() {
            document.removeDocumentListener(listener);
         }
      };
   }

   /**
    * Removes the listener only for the key it was registered under.
    */
   public static Disposable preferenceChangeListenerDisposal(final Preferences preferences, final String key,
      final PreferenceChangeListener listener) {
      return new Disposable() {
         public void dispose() {
            preferences.removePreferenceChangeListener(key, listener);
         }
      };
   }

}
