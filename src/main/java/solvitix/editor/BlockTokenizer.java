/*
 * Turns the language blocks of a line into editor tokens. For each block, the ANTLR lexer adapter
 * of the block's language runs over only that block's characters, and each token's length and type
 * are appended to a token set shared by the whole line. The four public methods differ only in the
 * adapter and in the offset that tells the loop where input ends. Tokens are added by length
 * alone, with no position, so blocks must be tokenized in their line order.
 */
package solvitix.editor;

import org.antlr.runtime.ANTLRStringStream;
import org.antlr.runtime.Lexer;
import org.antlr.runtime.Token;

import solvitix.editor.block.LanguageBlock;
import solvitix.editor.block.LanguageBlockContainer;
import solvitix.editor.block.groovy.GroovyLanguageBlockFinder;
import solvitix.editor.grammar.JavaLexerAdapter;
import solvitix.editor.grammar.PalioLexerAdapter;
import solvitix.editor.grammar.PalioParameterLexerAdapter;
import solvitix.editor.grammar.SuperPalioLexerAdapter;

import torn.editor.syntax.DefaultTokenSet;

/**
 * Turns language blocks into the tokens of their language.
 */
public class BlockTokenizer {

   /**
    * Single type that changeCommentBlocksIntoCommentTokens gives both kinds of Groovy comment
    * block.
    */
   public static final int JAVA_COMMENT = 22076;

   /**
    * Retypes the blocks in place, so comment blocks no longer match either Groovy comment constant
    * afterwards.
    */
   public void changeCommentBlocksIntoCommentTokens(LanguageBlockContainer blocks) {
      for(LanguageBlock block: blocks) {
         if(block.getLanguageType() == GroovyLanguageBlockFinder.LINE_COMMENT
            || block.getLanguageType() == GroovyLanguageBlockFinder.BLOCK_COMMENT) {
            block.setLanguageType(JAVA_COMMENT);
         }
      }
   }

   public void tokenizePalioBlock(char[] text, LanguageBlock block, DefaultTokenSet<ParagraphContext> tokens) {
      tokenize(new PalioLexerAdapter(), 8030, text, block, tokens);
   }

   public void tokenizePalioParameterBlock(char[] text, LanguageBlock block, DefaultTokenSet<ParagraphContext> tokens) {
      tokenize(new PalioParameterLexerAdapter(), 26084, text, block, tokens);
   }

   public void tokenizeJavaBlock(char[] text, LanguageBlock block, DefaultTokenSet<ParagraphContext> tokens) {
      tokenize(new JavaLexerAdapter(), 22072, text, block, tokens);
   }

   public void tokenizeSuperPalioBlock(char[] text, LanguageBlock block, DefaultTokenSet<ParagraphContext> tokens) {
      tokenize(new SuperPalioLexerAdapter(), 28090, text, block, tokens);
   }

   /**
    * Adds the block's tokens; the adapter shifts each type by its offset, so the end of input comes as offset - 1.
    */
   private void tokenize(Lexer lexer, int offset, char[] text, LanguageBlock block,
      DefaultTokenSet<ParagraphContext> tokens) {
      // The lexer sees a copy of the block alone, so lexing starts fresh at the block start and
      // cannot run into the next block.
      lexer.setCharStream(new ANTLRStringStream(new String(text, block.getBlockStart(), block.getBlockLength())));
      // The loop stops at the shifted end-of-input type: with offset 22072 for Java, it stops at
      // type 22071.
      for(Token token = lexer.nextToken(); token.getType() != offset - 1; token = lexer.nextToken()) {
         // Only the token's text length is passed, so zero-length tokens add nothing to the line's
         // width.
         tokens.safeAddToken(token.getText().length(), token.getType());
      }
   }

}
