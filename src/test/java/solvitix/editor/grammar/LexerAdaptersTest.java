/*
 * Runs each ANTLR lexer adapter over a string and checks the token types it reports. Every adapter
 * shifts its types by its own offset, so each language occupies a separate range of numbers.
 * Tokens are collected until the type offset - 1 appears, and their texts are joined to prove no
 * character is dropped or repeated.
 */
package solvitix.editor.grammar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.antlr.runtime.Lexer;
import org.antlr.runtime.Token;
import org.junit.Test;

public class LexerAdaptersTest {

   /** The tokens up to the end of input, whose type the adapter shifts to offset - 1. */
   private static List<Token> tokens(Lexer lexer, int offset) {
      List<Token> tokens = new ArrayList<Token>();
      // The end token, of type offset - 1, stops the loop and is not added to the list.
      for(Token token = lexer.nextToken(); token.getType() != offset - 1; token = lexer.nextToken()) {
         tokens.add(token);
      }
      return tokens;
   }

   private static String typesAndTexts(Lexer lexer, int offset) {
      StringBuilder s = new StringBuilder();
      for(Token token: tokens(lexer, offset)) {
         s.append(token.getType()).append(':').append(token.getText()).append(' ');
      }
      return s.toString().trim();
   }

   @Test
   public void javaTypesAreShiftedByTheOffset() throws Exception {
      // "internal" must not get the type that "interface" gets, while the colon and the trailing
      // line comment each get types of their own.
      String tokens = typesAndTexts(new JavaLexerAdapter("interface x:internal // c"), 22072);
      assertTrue(tokens, tokens.startsWith("22130:interface "));
      assertTrue(tokens, tokens.contains(" 22132:: "));
      assertTrue(tokens, tokens.endsWith(" 22076:// c"));
      assertTrue(tokens, !tokens.contains("22130:internal"));
   }

   @Test
   public void javaScriptAndCssCommentsAndKeywordsEndWithinTheLine() throws Exception {
      assertEquals("30103:var 30106:  30102:variable 30106:  30101:/* a **/ 30106:  30101:// don't",
         typesAndTexts(new JavaScriptLexerAdapter("var variable /* a **/ // don't"), 30096));
      // The CSS comment splits "a" and "c" into separate identifier tokens.
      assertEquals("58186:a 58185:/* b */ 58186:c", typesAndTexts(new CssLexerAdapter("a/* b */c"), 58180));
   }

   @Test
   public void palioTokensLandOnTheStyleTable() throws Exception {
      // Each reference form ($, $@, $#, $*, $&) gets its own type; the expected numbers are
      // compared literally for each adapter and its offset.
      assertEquals("8045:$db.read 8049:$@user 8048:$#i 8040:$*a.b 8041:$&c 8071:= 8088:Long 8046:$if 8034:/*x*/",
         typesAndTexts(new PalioLexerAdapter("$db.read$@user$#i$*a.b$&c=Long$if/*x*/"), 8030));
      assertEquals("28125:$db.read 28129:$@user 28128:$#i 28100:$*a.b 28101:$&c 28160:= 28108:Long 28126:$if",
         typesAndTexts(new SuperPalioLexerAdapter("$db.read$@user$#i$*a.b$&c=Long$if"), 28090));
      assertEquals("26104:Long 26116:  26108:2010-01-31 26116:  26110:5 26111:null",
         typesAndTexts(new PalioParameterLexerAdapter("Long 2010-01-31 5null"), 26084));
   }

   @Test
   public void anyInputIsLexedWhole() throws Exception {
      // The input mixes a non-ASCII character, a backquote, a backslash, an escaped quote, and a
      // comment and a string that are never closed.
      String input = "\u00a7#`\\ x 1.5 'a\\'b' /* never closed \"neither";
      Lexer[] lexers = {new CssLexerAdapter(input), new JavaScriptLexerAdapter(input), new SqlLexerAdapter(input),
         new JavaLexerAdapter(input), new PalioLexerAdapter(input), new PalioParameterLexerAdapter(input),
         new SuperPalioLexerAdapter(input)};
      // Each offset pairs with the lexer at the same index in the array above, so the two orders
      // must match.
      int[] offsets = {58180, 30096, 68199, 22072, 8030, 26084, 28090};
      for(int i = 0; i < lexers.length; i++) {
         StringBuilder text = new StringBuilder();
         for(Token token: tokens(lexers[i], offsets[i])) {
            // Every token type must lie above its adapter's offset, so no token falls outside that
            // adapter's range.
            assertTrue(lexers[i] + " " + token, token.getType() > offsets[i]);
            text.append(token.getText());
         }
         // The joined token texts must rebuild the input exactly: nothing lost, repeated or
         // skipped.
         assertEquals(lexers[i].toString(), input, text.toString());
      }
   }
}
