package solvitix.editor;

/**
 * State that the tokenizer carries from the end of one line to the next.
 */
public class ParagraphContext {

   /**
    * Language of the block left open at the end of the line (block comment, triple-quoted string), 0 if none.
    */
   private int lastContextType;
   private int serverLexerContext;
   private int browserLexerContext;
   /**
    * Quote that closes the open triple-quoted string.
    */
   private char escapeChar;

   public ParagraphContext() {
   }

   public ParagraphContext(ParagraphContext context) {
      lastContextType = context.lastContextType;
      serverLexerContext = context.serverLexerContext;
      browserLexerContext = context.browserLexerContext;
      escapeChar = context.escapeChar;
   }

   public int getLastContextType() {
      return lastContextType;
   }

   public void setLastContextType(int lastContextType) {
      this.lastContextType = lastContextType;
   }

   public int getServerLexerContext() {
      return serverLexerContext;
   }

   public void setServerLexerContext(int serverLexerContext) {
      this.serverLexerContext = serverLexerContext;
   }

   public int getBrowserLexerContext() {
      return browserLexerContext;
   }

   public void setBrowserLexerContext(int browserLexerContext) {
      this.browserLexerContext = browserLexerContext;
   }

   public char getEscapeChar() {
      return escapeChar;
   }

   public void setEscapeChar(char escapeChar) {
      this.escapeChar = escapeChar;
   }

}
