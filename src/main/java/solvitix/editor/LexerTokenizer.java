package solvitix.editor;

import java.lang.reflect.Field;
import java.util.HashMap;

import org.antlr.runtime.ANTLRStringStream;
import org.antlr.runtime.Lexer;
import org.antlr.runtime.Token;

import torn.editor.syntax.DefaultTokenSet;
import torn.editor.syntax.TokenSet;
import torn.editor.syntax.Tokenizer;

/**
 * Lexes each line on its own with a lexer adapter; a token's style name is its type's name in the lexer.
 */
public class LexerTokenizer implements Tokenizer<ParagraphContext> {

   private final Lexer lexer;
   /** End of input, shifted by the adapter as every type. */
   private final int end;
   private final HashMap<Integer, String> styleNames = new HashMap<Integer, String>();
   private int maxTokenType;

   public LexerTokenizer(Lexer adapter) {
      lexer = adapter;
      lexer.setCharStream(new ANTLRStringStream(""));
      end = lexer.nextToken().getType();
      // the types are the generated lexer's constants
      for(Field field: adapter.getClass().getSuperclass().getDeclaredFields()) {
         try {
            int type = field.getInt(null) + end - Token.EOF;
            if(type >= end - Token.EOF + Token.MIN_TOKEN_TYPE) {
               styleNames.put(type, field.getName());
               maxTokenType = Math.max(maxTokenType, type);
            }
         } catch(Exception e) {
            // not a token type
         }
      }
   }

   public TokenSet<ParagraphContext> tokenizeLine(ParagraphContext lineContext, char[] text, int offset, int length) {
      DefaultTokenSet<ParagraphContext> tokens = new DefaultTokenSet<ParagraphContext>();
      lexer.setCharStream(new ANTLRStringStream(new String(text, offset, length)));
      for(Token token = lexer.nextToken(); token.getType() != end; token = lexer.nextToken()) {
         tokens.safeAddToken(token.getText().length(), token.getType());
      }
      tokens.setState(lineContext == null ? new ParagraphContext() : new ParagraphContext(lineContext));
      return tokens;
   }

   public String getStyleName(int tokenType) {
      String name = styleNames.get(tokenType);
      return name != null ? name : "Default";
   }

   public int getMaxTokenType() {
      return maxTokenType;
   }

}
