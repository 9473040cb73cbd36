/*
 * Checks the editor tokenizers by turning each tokenized line into a readable string of text and
 * style name, and by comparing raw token types. A line's tokens are expected to cover it end to
 * end. The state a tokenizer returns for one line is fed into the next to test constructs that
 * span lines. The last test goes through a syntax document, so the styles become colours on
 * characters.
 */
package solvitix.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static solvitix.editor.features.SyntaxHighlightingFeature.createStyleContext;
import static solvitix.editor.features.SyntaxHighlightingFeature.getTokenizer;

import java.awt.Color;

import javax.swing.text.StyleConstants;

import org.junit.Test;

import torn.editor.syntax.SyntaxDocument;
import torn.editor.syntax.TokenSet;
import torn.editor.syntax.Tokenizer;

public class TokenizersTest {

   /** Each token as "text=style", the state carried from the line before. */
   private static String styles(Tokenizer<ParagraphContext> tokenizer, ParagraphContext state, String line) {
      // The line is padded with two spaces and tokenized from offset 2. End offsets come back
      // relative to that start, which the final check of start against line.length() confirms.
      TokenSet<ParagraphContext> tokens = tokenizer.tokenizeLine(state, ("  " + line).toCharArray(), 2, line.length());
      StringBuilder s = new StringBuilder();
      int start = 0;
      for(int i = 0; i < tokens.getTokenCount(); i++) {
         int end = tokens.getTokenEndOffset(i);
         String style = tokenizer.getStyleName(tokens.getTokenType(i));
         // Tokens in a default style are passed over but left out of the string, so gaps in the
         // expected strings are unstyled text; start still advances past them.
         if(!style.equals("JavaDefault") && !style.equals("Default")) {
            s.append(line, start, end).append('=').append(style).append(' ');
         }
         start = end;
      }
      // The tokens must cover the whole line with no gap or leftover tail.
      assertEquals(line.length(), start);
      return s.toString().trim();
   }

   @Test
   public void emptyTokenizerMarksTheLineAsOneToken() {
      // Given offset 1 and length 3, the empty tokenizer returns one token ending at 3, the length
      // rather than offset plus length.
      TokenSet<ParagraphContext> tokens = new EmptyTokenizer().tokenizeLine(null, "ab cd".toCharArray(), 1, 3);
      assertEquals(1, tokens.getTokenCount());
      assertEquals(3, tokens.getTokenEndOffset(0));
   }

   @Test
   public void groovyLineIsStyledByItsBlocks() {
      // Within one Groovy line, the $-prefixed pieces, the bracketed parameter and the regex each
      // get their own style. Everything after // is one comment token, even the $@no reference and
      // the quoted string.
      assertEquals("def=JavaKeyword \"x\"=StringDefault $db.read=PalioMethod (=PalioParameterDefault "
         + "2010-01-31=PalioParameterDate )=PalioParameterDefault $@user=PalioGlobalVariable $#i=PalioLocalVariable $*a.b=PalioObjectReference /a+/=RegexDefault "
         + "// $@no \"no\"=JavaComment",
         styles(new GroovyTwoLevelLexicalTokenizer(), null,
            "def s = \"x\" + $db.read(2010-01-31) + $@user + $#i $*a.b =~ /a+/ // $@no \"no\""));
      // "$[" and "]" around a reference become separate SuperPalio tokens, while the reference
      // inside keeps its own style.
      assertEquals("'a'=StringDefault $=SuperPalioDefault [=SuperPalioDefault $@x=PalioGlobalVariable ]=SuperPalioDefault",
         styles(new GroovyTwoLevelLexicalTokenizer(), null, "'a' $[$@x]"));
   }

   @Test
   public void openCommentsAndStringsGoOnOverLines() {
      Tokenizer<ParagraphContext> tokenizer = new GroovyTwoLevelLexicalTokenizer();
      TokenSet<ParagraphContext> first = tokenizer.tokenizeLine(null, "x /* a".toCharArray(), 0, 6);
      assertEquals("b */=JavaComment if=JavaKeyword", styles(tokenizer, first.getState(), "b */ if"));
      TokenSet<ParagraphContext> string = tokenizer.tokenizeLine(null, "s = '''a".toCharArray(), 0, 8);
      // The ''' string opened on the first line runs past the """ inside it and ends only at the
      // next '''.
      assertEquals("b\"\"\"'''=StringDefault", styles(tokenizer, string.getState(), "b\"\"\"''' x"));
      assertEquals("/*=JavaComment", styles(tokenizer, first.getState(), "/*"));
   }

   @Test
   public void semanticRulesRetypeNeighbours() {
      String line = "m = [in: $a.b(5true)]";
      TokenSet<ParagraphContext> tokens = new GroovyTwoLevelSemanticTokenizer().tokenizeLine(null, line.toCharArray(), 0, 21);
      StringBuilder types = new StringBuilder();
      // The loop header moves start to each token's end, so each appended slice is exactly one
      // token.
      for(int i = 0, start = 0; i < tokens.getTokenCount(); start = tokens.getTokenEndOffset(i++)) {
         types.append(line, start, tokens.getTokenEndOffset(i)).append('=').append(tokens.getTokenType(i)).append(' ');
      }
      // "in" followed by ':' takes its type; 5 followed by true becomes the parameter default
      assertTrue(types.toString(), types.indexOf(" in=22132 :=22132 ") > 0);
      assertTrue(types.toString(), types.indexOf(" 5=26084 true=26111 ") > 0);
   }

   @Test
   public void javaScriptAndCssLinesTakeTheAdaptersTypes() throws Exception {
      // Styles here are named after the adapter's token kinds. The whitespace token prints its
      // space as text, which gives the double space after "x=".
      assertEquals("x=ID  =WS 'a'=STRING +=ANY 1.5=NUMBER", styles(getTokenizer("javaScriptLanguage"), null, "x 'a'+1.5"));
      SyntaxDocument css = new SyntaxDocument(createStyleContext(), getTokenizer("cssLanguage"));
      css.insertString(0, "a { content: \"b\" }", null);
      // Offset 4 is in "content" and offset 14 is the "b" inside the quotes; the property keeps
      // black while the string gets its own colour.
      assertEquals(Color.black, StyleConstants.getForeground(css.getCharacterElement(4).getAttributes()));
      assertEquals(new Color(0x2a00ff), StyleConstants.getForeground(css.getCharacterElement(14).getAttributes()));
   }
}
