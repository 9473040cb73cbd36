// Stand-in for the maker's torn.editor.syntax.SyntaxDocument: a styled document whose lines are styled by a
// tokenizer, each token with the style of the document's StyleContext that the tokenizer names.
package torn.editor.syntax;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Element;
import javax.swing.text.Segment;
import javax.swing.text.Style;
import javax.swing.text.StyleContext;

@SuppressWarnings({"serial", "rawtypes", "unchecked"})
public class SyntaxDocument extends DefaultStyledDocument {

   private Tokenizer tokenizer;

   protected SyntaxDocument() {
   }

   public SyntaxDocument(StyleContext styles, Tokenizer tokenizer) {
      super(styles);
      this.tokenizer = tokenizer;
   }

   public Tokenizer getTokenizer() {
      return tokenizer;
   }

   public void setTokenizer(Tokenizer tokenizer) {
      this.tokenizer = tokenizer;
      restyle();
   }

   @Override
   public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException {
      super.insertString(offset, text, attributes);
      restyle();
   }

   @Override
   public void remove(int offset, int length) throws BadLocationException {
      super.remove(offset, length);
      restyle();
   }

   /** Tokenizes every line, each from the state the line before ended in, and styles its tokens. */
   private void restyle() {
      if(tokenizer == null) {
         return;
      }
      Element root = getDefaultRootElement();
      Segment line = new Segment();
      Object state = null;
      try {
         for(int i = 0; i < root.getElementCount(); i++) {
            Element element = root.getElement(i);
            int start = element.getStartOffset();
            getText(start, element.getEndOffset() - start - 1, line);
            TokenSet tokens = tokenizer.tokenizeLine(state, line.array, line.offset, line.count);
            int tokenStart = 0;
            for(int t = 0; t < tokens.getTokenCount(); t++) {
               int tokenEnd = tokens.getTokenEndOffset(t);
               Style style = getStyle(tokenizer.getStyleName(tokens.getTokenType(t)));
               setCharacterAttributes(start + tokenStart, tokenEnd - tokenStart,
                  style != null ? style : getStyle(StyleContext.DEFAULT_STYLE), true);
               tokenStart = tokenEnd;
            }
            state = tokens.getState();
         }
      } catch(BadLocationException e) {
         throw new IllegalStateException(e);
      }
   }
}
