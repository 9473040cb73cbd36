/*
 * Runs the lexical tokenizer on a line, then rewrites some token types based on their neighbours
 * and returns the same set. A 22130 token (styled JavaKeyword) becomes 22132 when followed by
 * 22132, or else 22072 when preceded by 22072. A 2139 token becomes 2232 when followed by one. A
 * Palio parameter number, date or keyword token (26110, 26108, 26111) becomes 26084 when the next
 * token is also one of those three.
 */
package solvitix.editor;

import torn.editor.syntax.DefaultTokenSet;

public class GroovyTwoLevelSemanticTokenizer extends GroovyTwoLevelLexicalTokenizer {
   
   @Override
   public DefaultTokenSet tokenizeLine(ParagraphContext lineContext, char[] text, int offset, int length) {
      DefaultTokenSet paragraphFullContext = super.tokenizeLine(lineContext, text, offset, length);
      int tokenCount = paragraphFullContext.getTokenCount();
      // The loop stops one short of the end because each step reads token i+1, so the last token
      // is read but never rewritten. With zero or one token the loop does not run at all.
      for (int i = 0; i < tokenCount - 1; i++) {
         int tokenType = paragraphFullContext.getTokenType(i);
         int nextTokenType = paragraphFullContext.getTokenType(i + 1);
         if (tokenType == 22130) {
            // java rijec preuzima tip sljedeceg ili prethodnog tokena
            if (nextTokenType == 22132) {
               paragraphFullContext.setTokenType(i, 22132);
            } else if (i != 0) {
               int prevTokenType = paragraphFullContext.getTokenType(i - 1);
               if (prevTokenType == 22072) {
                  paragraphFullContext.setTokenType(i, 22072);
               }
            }
         } else if (tokenType == 2139) {
            if (nextTokenType == 2232) {
               paragraphFullContext.setTokenType(i, 2232);               
            }
         } else if (tokenType == 26110
            || tokenType == 26108
            || tokenType == 26111) {
            // susjedne vrijednosti parametra za Palio postaju default
            if (nextTokenType == 26110
               || nextTokenType == 26108
               || nextTokenType == 26111) {
               // Example: the types 26110, 26108, 0 turn the first token into 26084, while the
               // second keeps 26108 because the token after it is 0.
               paragraphFullContext.setTokenType(i, 26084);               
            }
            
            // Takodje, normiraj i prosli
            if (i != 0) {
               int prevTokenType = paragraphFullContext.getTokenType(i - 1);
               if (prevTokenType == 26110
                  || prevTokenType == 26108
                  || prevTokenType == 26111) {
                  paragraphFullContext.setTokenType(i - 1, 26084);
               }
            }
         }
      }
      return paragraphFullContext;
   }

   @Override
   public final String toString() {
      return "GroovyTwoLevelSemanticTokenizer[]";
   }
   

}
