package solvitix.editor.features;

import java.awt.Color;

import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

import solvitix.editor.EmptyTokenizer;
import solvitix.editor.GroovyTwoLevelLexicalTokenizer;
import solvitix.editor.GroovyTwoLevelSemanticTokenizer;
import solvitix.editor.LexerTokenizer;
import solvitix.editor.ParagraphContext;
import solvitix.editor.grammar.CssLexerAdapter;
import solvitix.editor.grammar.JavaScriptLexerAdapter;

import torn.editor.syntax.Tokenizer;

/**
 * The tokenizer of each object language, and the styles of the names its tokens get.
 */
public class SyntaxHighlightingFeature {

   public static Tokenizer<ParagraphContext> getTokenizer(String language) {
      if("groovyLanguage".equals(language)) {
         return new GroovyTwoLevelSemanticTokenizer();
      } else if("palioLanguage".equals(language)) {
         return new GroovyTwoLevelLexicalTokenizer();
      } else if("javaScriptLanguage".equals(language)) {
         return new LexerTokenizer(new JavaScriptLexerAdapter());
      } else if("cssLanguage".equals(language)) {
         return new LexerTokenizer(new CssLexerAdapter());
      }
      return new EmptyTokenizer();
   }

   /**
    * A style for each name the tokenizers give, coloured by what the name says.
    */
   public static StyleContext createStyleContext() {
      StyleContext styles = new StyleContext();
      // the Palio tokenizer names its types as the Groovy one does
      for(String language: new String[] {"groovyLanguage", "javaScriptLanguage", "cssLanguage"}) {
         Tokenizer<ParagraphContext> tokenizer = getTokenizer(language);
         try {
            for(int type = 0; type <= tokenizer.getMaxTokenType(); type++) {
               String name = tokenizer.getStyleName(type);
               if(styles.getStyle(name) == null) {
                  setLook(styles.addStyle(name, null), name.toLowerCase());
               }
            }
         } catch(IllegalArgumentException e) {
            // past the last type the tokenizer names
         }
      }
      return styles;
   }

   /** What a style name says, and its colour; comments italic, the next three bold. */
   private static final String[] WORDS = {"comment", "keyword", "types", "operator", "string", "regex", "number",
      "date", "variable", "method", "object"};
   private static final int[] COLOURS = {0x3f7f5f, 0x7f0055, 0x7f0055, 0x7f0055, 0x2a00ff, 0x2a00ff, 0x804000,
      0x804000, 0x0000c0, 0x007070, 0x007070};

   private static void setLook(Style style, String name) {
      for(int i = 0; i < WORDS.length; i++) {
         if(name.contains(WORDS[i])) {
            StyleConstants.setForeground(style, new Color(COLOURS[i]));
            StyleConstants.setItalic(style, i == 0);
            StyleConstants.setBold(style, i > 0 && i < 4);
            return;
         }
      }
   }

}
