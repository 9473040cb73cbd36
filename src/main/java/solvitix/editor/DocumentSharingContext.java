/*
 * Hands out one shared text document per edited object ID, so several editors can show and edit
 * the same text, and ties each document's lifetime to edit events. A cache entry holds its
 * document weakly while it is unmodified and strongly once an itemModified event pins it, so only
 * untouched documents can be collected. EditContext events reach editHandler, which pins, unpins,
 * reloads or drops entries, and entries whose document was collected are removed during those
 * passes. A new document gets the current tokenizer for its object type, and tokenizerUpdater
 * moves live documents onto freshly loaded tokenizers when it runs.
 */
package solvitix.editor;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.Document;
import javax.swing.text.StyleContext;

import solvitix.editor.features.SyntaxHighlightingFeature;
import solvitix.editor.features.UndoRedoFeature;
import solvitix.project.Session;

import palio.application.util.Messages;
import palio.application.util.Utils;

import torn.editor.context.EditContext;
import torn.editor.context.EditContextEvent;
import torn.editor.context.EditContextListener;
import torn.editor.syntax.SyntaxDocument;
import torn.editor.syntax.Tokenizer;
import torn.omea.framework.core.OmeaObject;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.errors.OmeaException;
import torn.prefs.PreferenceChangeEvent;
import torn.prefs.PreferenceChangeListener;
import torn.prefs.Preferences;
import torn.util.Disposable;

/**
 * Dijeli syntax dokumente izmedju editora, po ID-u objekta.
 * Nepromijenjeni dokumenti drze se samo preko slabe reference.
 */
public class DocumentSharingContext implements Disposable {

   private final Session context;
   private final StyleContext styleContext;
   private final EditContext editContext;
   /**
    * Maps item ID to Share. It is a raw HashMap, so every read casts back to Share. An entry can
    * outlive its document until a clear, dirty or tokenizer pass removes it.
    */
   private final HashMap documentCache = new HashMap(53);
   private Tokenizer<ParagraphContext> palioTokenizer;
   private Tokenizer<ParagraphContext> groovyTokenizer;
   private Tokenizer<ParagraphContext> javaScriptTokenizer;
   private Tokenizer<ParagraphContext> cssTokenizer;
   /**
    * Used for type IDs with no language of their own. It is not in the list tokenizerUpdater
    * swaps, so documents built with it keep it.
    */
   private Tokenizer<ParagraphContext> emptyTokenizer = new EmptyTokenizer();

   /**
    * Cache entry for one item. Invariant: while modified is false, ref_document is a WeakReference
    * to the document; while it is true, ref_document is the document itself, or null if it had
    * already been collected when dirty ran.
    */
   static final class Share {
      final Object itemID;
      Object ref_document;
      boolean modified;

      Share(Object itemID, Document doc) {
         this.itemID = itemID;
         this.ref_document = new WeakReference<Document>(doc);
         this.modified = false;
      }

      /**
       * Pins the document of an item that has started to change. It returns false only when the
       * weak referent was already collected, and the caller then drops the entry; any later call
       * just returns true.
       */
      boolean dirty() {
         if(!modified) {
            // zadrzi dokument jakom referencom
            ref_document = ((WeakReference<?>)ref_document).get();

            // obiljezi...
            modified = true;

            return ref_document != null;
         }
         return true;
      }

      /**
       * Discards the undo history and goes back to a weak hold, so the document can be collected
       * once no editor uses it. It returns false for an entry that was never pinned, and every
       * caller takes that as the signal to remove the entry from the cache.
       */
      boolean clear() {
         if(modified) {
            UndoRedoFeature.clear((Document)ref_document);

            // vrati na slabu referencu
            ref_document = new WeakReference<Object>(ref_document);

            // odznaci modified...
            modified = false;

            return true;
         }
         return false;
      }

      /**
       * When unmodified this reads through the weak reference; null means the document was
       * collected and has to be rebuilt.
       */
      SyntaxDocument getDocument() {
         // aktualni dokument...
         return modified
            ? (SyntaxDocument)ref_document
            : (SyntaxDocument)((WeakReference<?>)ref_document).get();
      }
   }

   // prazan dokument koji ignorira izmjene i slusace
   final static class EmptyDocument extends SyntaxDocument {
      @Override
      public void remove(int offs, int len) { }
      @Override
      public void insertString(int offs, String str, AttributeSet attr) { }
      /**
       * Listeners are dropped, so the single static instance handed to every caller keeps no
       * reference to any editor.
       */
      @SuppressWarnings("unused")
      public void addDocumentListener(DocumentListener l) { }
      @SuppressWarnings("unused")
      public void removeDocumentListener(DocumentListener l) { }
   }

   /**
    * Returned for a null item ID. One instance serves all callers because it ignores every insert
    * and remove.
    */
   private final static Document emptyDocument = new EmptyDocument();

   private final static Preferences featuresEditorPreferences
      = Preferences.getGlobalInstance().node("/gui/editor/features");

   /**
    * Misc editor preferences
    */
   private final static Preferences miscEditorPreferences
      = Preferences.getGlobalInstance().node("/gui/editor/misc");

   /**
    * Construct shared document pool
    */
   public DocumentSharingContext(Session context, StyleContext styleContext, EditContext editContext) {
      this.context = context;
      this.styleContext = styleContext;
      this.editContext = editContext;
      // uzmi tokenizere
      tokenizerUpdater.preferenceChange(null);
      // Field initializers such as tokenizerUpdater and editHandler run before the constructor
      // body, so the direct tokenizer load just above and this registration both see non-null
      // listeners. Edit events reach the cache from here until dispose.
      editContext.addEditContextListener(editHandler);
   }

   /**
    * Type IDs recognised by getSharedDocument. GROOVY_OBJECT and JAVA_OBJECT share the Groovy
    * tokenizer, and any other value gets the empty tokenizer.
    */
   public final static int PALIO_CLASSIC_OBJECT = 1;
   public final static int GROOVY_OBJECT = 101;
   public final static int JAVA_OBJECT = 102;
   public final static int JAVA_SCRIPT_OBJECT = 201;
   public final static int CSS_OBJECT = 401;

   /**
    * Vraća dokument. Gradi ga ako treba.
    */
   public Document getSharedDocument(Object itemID, Long typeID, String text) {
      if(itemID == null) {
         // empty document...
         return emptyDocument;
      } else {
         // On a hit the live document is returned and the text argument is ignored, so every
         // editor asking for the same ID edits one instance. On a miss, or when the weak document
         // was collected, a fresh document is filled from text and stored in a new, unmodified
         // Share.
         Share share = (Share)documentCache.get(itemID);
         SyntaxDocument document;
         if(share == null || ((document = share.getDocument())) == null) {
            if(typeID.longValue() == PALIO_CLASSIC_OBJECT) {
               // napravi doc
               document = new SyntaxDocument(styleContext, palioTokenizer);
            } else if(typeID.longValue() == GROOVY_OBJECT || typeID.longValue() == JAVA_OBJECT) {
               document = new SyntaxDocument(styleContext, groovyTokenizer);
            } else if(typeID.longValue() == JAVA_SCRIPT_OBJECT) {
               document = new SyntaxDocument(styleContext, javaScriptTokenizer);
            } else if(typeID.longValue() == CSS_OBJECT) {
               document = new SyntaxDocument(styleContext, cssTokenizer);
            } else {
               document = new SyntaxDocument(styleContext, emptyTokenizer);
            }
            // puni!
            Utils.setText(document, text);
            documentCache.put(itemID, new Share(itemID, document));
         }

         return document;
      }
   }

   /**
    * Update tokenizers
    */
   private final PreferenceChangeListener tokenizerUpdater
   = new PreferenceChangeListener() {
      // The previous tokenizers are snapshotted so that live documents can be matched by position.
      // For example, a document whose tokenizer is the old Groovy one (index 1) receives the new
      // groovyTokenizer. Documents using emptyTokenizer give index -1 and are left alone. Entries
      // whose document was collected are removed in the same pass.
      public void preferenceChange(PreferenceChangeEvent e) {
         // vrati nam tokenizere...
         List<Tokenizer> old = Arrays.<Tokenizer>asList(palioTokenizer, groovyTokenizer, javaScriptTokenizer, cssTokenizer);
         palioTokenizer = SyntaxHighlightingFeature.getTokenizer("palioLanguage");
         groovyTokenizer = SyntaxHighlightingFeature.getTokenizer("groovyLanguage");
         javaScriptTokenizer = SyntaxHighlightingFeature.getTokenizer("javaScriptLanguage");
         cssTokenizer = SyntaxHighlightingFeature.getTokenizer("cssLanguage");

         // postavi tokenizer zivim dokumentima, izbaci nestale
         Iterator i = DocumentSharingContext.this.documentCache.values().iterator();
         while(i.hasNext()) {
            Share share = (Share)i.next();
            // uzmi dokument
            SyntaxDocument document;
            if((document = share.getDocument()) != null) {
               int language = old.indexOf(document.getTokenizer());
               if(language >= 0) {
                  document.setTokenizer(new Tokenizer[] {palioTokenizer, groovyTokenizer, javaScriptTokenizer, cssTokenizer}[language]);
               }
            } else {
               i.remove();
            }
         }
      }
   };

   // da li je u daljem radu dozvoljeno necistiti undo buffer nakon snimanja.
   private static boolean undoAfterSaveEnabled() {
      // Defaults to true when the preference is unset. While it is true, saving keeps the undo
      // history and leaves modified documents pinned.
      return DocumentSharingContext.miscEditorPreferences.getBoolean("undo-after-save-enabled", true);
   }

   /**
    * On EditContext events...
    */
   private final EditContextListener editHandler
   = new EditContextListener() {
      // Unpinned entries are removed; pinned ones are unpinned and kept, but may now be collected.
      public void allChangesRevoked(EditContextEvent e) {
         clear();
      }
      public void allChangesSaved(EditContextEvent e) {
         // clear!
         if(!DocumentSharingContext.undoAfterSaveEnabled()) {
            clear();
         }
      }
      public void allItemsReloaded(EditContextEvent e) {
         clearUnmodified();
      }
      // With undo kept, the open document's text is replaced in place from the stored object, so
      // editors keep the same document. Otherwise the entry is released.
      public void changesRevoked(EditContextEvent e) {
         if(DocumentSharingContext.undoAfterSaveEnabled()) {
            // doc reloaded...
            reload(e.getItem());
         } else {
            clear(e.getItem());
         }
      }
      public void changesSaved(EditContextEvent e) {
         if(!DocumentSharingContext.undoAfterSaveEnabled()) {
            clear(e.getItem());
         }
      }
      public void itemDeleted(EditContextEvent e) {
         clear(e.getItem());
      }
      public void itemReloaded(EditContextEvent e) {
         // Only items without pending edits are refreshed, so text edited but not yet saved is
         // never overwritten.
         if(!DocumentSharingContext.this.editContext.isItemModified(e.getItem())) {
            if(DocumentSharingContext.undoAfterSaveEnabled()) {
               reload(e.getItem());
            } else {
               clear(e.getItem());
            }
         }
      }
      // The first change to an item pins its document so the edits cannot be lost to collection.
      public void itemModified(EditContextEvent e) {
         dirty(e.getItem());
      }
   };

   /**
    * For each cached key whose item has no pending edits, a pinned Share is unpinned and kept, and
    * an unpinned one is removed. Removal goes through the iterator so the key set can shrink
    * during the loop.
    */
   private void clearUnmodified() {
      Iterator i = documentCache.keySet().iterator();
      while(i.hasNext()) {
         Object itemID = i.next();
         if(!editContext.isItemModified(itemID)) {
            Share share = (Share)documentCache.get(itemID);
            if(!(share == null || share.clear())) {
               i.remove();
            }
         }
      }
   }

   /**
    * Same rule as clearUnmodified, but applied to every entry regardless of its edit state.
    */
   private void clear() {
      Iterator i = documentCache.values().iterator();
      while(i.hasNext()) {
         Share share = (Share)i.next();
         if(!share.clear()) {
            i.remove();
         }
      }
   }

   /**
    * Single-item form: a pinned entry is unpinned and kept, an unpinned one is removed, and a
    * missing entry means nothing happens.
    */
   private void clear(Object itemID) {
      Share share = (Share)documentCache.get(itemID);
      if(!(share == null || share.clear())) {
         documentCache.remove(itemID);
      }
   }

   /**
    * Acts only while a live document exists. The ID must be an OmeaObjectId: the object is loaded,
    * its tag reference is followed, and that object's content attribute becomes the document text.
    * A lookup failure is shown to the user and leaves the text unchanged.
    */
   private void reload(Object itemID) {
      Share share = (Share)documentCache.get(itemID);
      Document document;
      if(share != null && (document = share.getDocument()) != null) {
         OmeaObject item;
         String content;
         try {
            item = context.palio().context().get((OmeaObjectId)itemID, false);
            content = (String)context.palio().context().get(
               item.getReference("tag")
            ).getAttribute("content");

            // set doc content...
            Utils.setText(document, content);
         } catch(OmeaException x) {
            Messages.showErrorMessage(x);
         }
      }
   }

   /**
    * If the weak document was already collected when the item changed, the entry is removed
    * instead of pinned.
    */
   private void dirty(Object itemID) {
      Share share = (Share)documentCache.get(itemID);
      if(share != null && !share.dirty()) {
         documentCache.remove(itemID);
      }
   }

   /**
    * Only stops event handling; cached documents are left for the garbage collector.
    */
   public void dispose() {
      editContext.removeEditContextListener(editHandler);
   }

}
