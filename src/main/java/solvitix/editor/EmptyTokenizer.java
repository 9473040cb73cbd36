package solvitix.editor;

import torn.editor.syntax.DefaultTokenSet;
import torn.editor.syntax.TokenSet;
import torn.editor.syntax.Tokenizer;

/**
 * A tokenizer that marks every line as a single default token.
 */
public class EmptyTokenizer implements Tokenizer<ParagraphContext> {

   /**
    * Temporary token set.
    */
   protected DefaultTokenSet<ParagraphContext> line;

   public EmptyTokenizer() {
      this.line = new DefaultTokenSet<ParagraphContext>();
   }

   /**
    * Returns token set for the current line. 
    */
   protected DefaultTokenSet<ParagraphContext> getTokens() {
      // create a copy
      DefaultTokenSet<ParagraphContext> _line = line.copy(); line.clear();
      return _line;
   }

   /**
    * Implements tokenizing.
    */
   public TokenSet<ParagraphContext> tokenizeLine(ParagraphContext lineContext,
      char[] text, int offset, int length) {
      DefaultTokenSet<ParagraphContext> paragraphFullContext = new DefaultTokenSet<ParagraphContext>();

      // Emits one token of type 0 covering the whole line and ignores the incoming context. An
      // empty line gives a zero-length token.
      paragraphFullContext.safeAddToken(length, 0);

      return paragraphFullContext;
   }

   /**
    * Every token type maps to "Default".
    */
   public String getStyleName(int tokenType) {
      // tip tokena se ignorira
      return "Default";
   }

   public int getMaxTokenType() {
      return Integer.MAX_VALUE;
   }

}
