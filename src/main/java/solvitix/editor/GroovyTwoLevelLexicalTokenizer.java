/*
 * Splits each line of Groovy source into language blocks, turns the blocks into typed tokens, and
 * maps token types to style names. tokenizeLine starts from the previous line's context and lets a
 * GroovyLanguageBlockFinder find the blocks. The BlockTokenizer then rewrites comment blocks and
 * tokenizes Palio, Palio parameter, Groovy and super-Palio blocks into paragraphFullContext, and
 * any text left untokenized at the end of the line becomes one token of type 0. The finder's
 * end-of-line context is copied into the returned set's state. getStyleName looks a type up in
 * styleNames first and falls back to numeric ranges.
 */
package solvitix.editor;

import java.util.HashMap;

import solvitix.editor.block.LanguageBlock;
import solvitix.editor.block.LanguageBlockContainer;
import solvitix.editor.block.groovy.GroovyLanguageBlockFinder;

import torn.editor.syntax.DefaultTokenSet;
import torn.editor.syntax.Tokenizer;

/**
 * Dvorazinski tokenizer: linija se najprije dijeli na jezicne blokove,
 * a zatim BlockTokenizer svaki blok tokenizira za njegov jezik.
 */
public class GroovyTwoLevelLexicalTokenizer implements Tokenizer<ParagraphContext> {

   protected BlockTokenizer blockTokenizer;
   /**
    * Exclusive upper bound checked by getStyleName; the constructor sets it to 66200.
    */
   protected final int tokenTypeCount;
   /**
    * Explicit table from token type to style name. Types missing here fall back to the ranges in
    * getStyleName.
    */
   protected final HashMap<Integer, String> styleNames;

   /**
    * Tokeni tekuce linije.
    */
   protected DefaultTokenSet<ParagraphContext> paragraphFullContext;
   /**
    * Built from the incoming line context and handed to the block finder. Its fields are copied
    * into the returned state at the end of tokenizeLine.
    */
   protected ParagraphContext lineParagraphContext;

   public static final String NoLanguageDefault = "NoLanguageDefault";
   public static final String PalioDefault = "PalioDefault";
   public static final String JavaDefault = "JavaDefault";
   public static final String SuperPalioDefault = "SuperPalioDefault";
   public static final String PalioParameterDefault = "PalioParameterDefault";
   public static final String JavaKeyword = "JavaKeyword";
   public static final String JavaComment = "JavaComment";
   public static final String PalioComment = "PalioComment";
   public static final String PalioOperator = "PalioOperator";
   public static final String PalioTypes = "PalioTypes";
   public static final String PalioObjectReference = "PalioObjectReference";
   public static final String PalioObjectCode = "PalioObjectCode";
   public static final String PalioMethod = "PalioMethod";
   public static final String PalioParameterDate = "PalioParameterDate";
   public static final String PalioParameterNumber = "PalioParameterNumber";
   public static final String PalioParameterKeyword = "PalioParameterKeyword";
   public static final String PalioGlobalVariable = "PalioGlobalVariable";
   public static final String PalioLocalVariable = "PalioLocalVariable";

   /**
    * Returns a copy of the working token set and empties the working set, so the caller owns the
    * copy and the field starts empty for its next use.
    */
   protected final DefaultTokenSet<ParagraphContext> getParagraphFullContext() {
      // copy first...
      DefaultTokenSet<ParagraphContext> _paragraphFullContext = paragraphFullContext.copy(); paragraphFullContext.clear();
      return _paragraphFullContext;
   }

   public DefaultTokenSet<ParagraphContext> tokenizeLine(ParagraphContext lineContext,
      char[] text, int offset, int length) {
      ParagraphContext paragraphContext;
      // Uzmi tekuci context ako postoji...
      if(lineContext == null) {
         paragraphContext = new ParagraphContext();
      } else {
         paragraphContext = lineContext;
      }

      // Each call gets a new set. The set is returned to the caller, so clearing and reusing it on
      // the next line would change tokens that were already handed out.
      paragraphFullContext = new DefaultTokenSet<ParagraphContext>();

      lineParagraphContext = new ParagraphContext(paragraphContext);

      // nadi blokove
      LanguageBlockContainer blocks =
         (LanguageBlockContainer)new GroovyLanguageBlockFinder().findBlocks(lineParagraphContext, text,
            offset, length, GroovyLanguageBlockFinder.GROOVY);

      // Changing blocks whit comment state into comment types
      blockTokenizer.changeCommentBlocksIntoCommentTokens(blocks);

      // pretvaranje blokova u tokene njihovog jezika
      TokenizeBlocks(text, blocks);

      // sve sto je ostalo dodaj kao default
      int tokenCount = paragraphFullContext.getTokenCount();
      // Covers any text no token reached with one filler token of type 0. Example: with length 20
      // and the last token ending at 15, the filler is 5 characters long. With no tokens at all,
      // the whole line of 20 becomes one token; if the tokens already reach 20, nothing is added.
      int addDefaultTokenLength = length;
      if(tokenCount - 1 >= 0) {
         addDefaultTokenLength -= paragraphFullContext.getTokenEndOffset(tokenCount - 1);
      }
      if(addDefaultTokenLength > 0) {
         paragraphFullContext.safeAddToken(addDefaultTokenLength, 0);
      }

      // A state is always present on return, even when no block tokenizer set one.
      if(paragraphFullContext.getState() == null) {
         paragraphFullContext.setState(new ParagraphContext());
      }
      
      // Carries the finder's last context type, both lexer contexts and the escape character into
      // the returned state.
      paragraphFullContext.getState().setLastContextType(lineParagraphContext.getLastContextType());
      
      paragraphFullContext.getState().setServerLexerContext(lineParagraphContext.getServerLexerContext());
      paragraphFullContext.getState().setBrowserLexerContext(lineParagraphContext.getBrowserLexerContext());
      
      paragraphFullContext.getState().setEscapeChar(lineParagraphContext.getEscapeChar());

      return paragraphFullContext;
   }

   /**
    * Tokenize by given module and add tokens to paragraphFullContext
    * Test function, only for compare and test old tokenizer
    */
   private void TestTokenizeBlocks(char[] text, LanguageBlockContainer blocks) {
      for(LanguageBlock block: blocks) {
         paragraphFullContext.safeAddToken(block.getBlockLength(), block.getLanguageType());
      }
   }

   /**
    * Tokenize by given module and add tokens to paragraphFullContext
    */
   private void TokenizeBlocks(char[] text, LanguageBlockContainer blocks) {
      // Dispatches on the block's language type. Blocks of any other type, such as the string and
      // regex types mapped in the constructor, become one token of that type spanning the whole
      // block.
      for(LanguageBlock block: blocks) {
         if(block.getLanguageType() == GroovyLanguageBlockFinder.PALIO) {
            blockTokenizer.tokenizePalioBlock(text, block, paragraphFullContext);
         } else if(block.getLanguageType() == GroovyLanguageBlockFinder.PALIO_PARAMETERS) {
            blockTokenizer.tokenizePalioParameterBlock(text, block, paragraphFullContext);
         } else if(block.getLanguageType() == GroovyLanguageBlockFinder.GROOVY) {
            blockTokenizer.tokenizeJavaBlock(text, block, paragraphFullContext);
         } else if(block.getLanguageType() == GroovyLanguageBlockFinder.SUPER_PALIO) {
            blockTokenizer.tokenizeSuperPalioBlock(text, block, paragraphFullContext);
         } else {
            paragraphFullContext.safeAddToken(block.getBlockLength(), block.getLanguageType());
         }
      }
      
   }

   /**
    * Types below 0 or from 66200 up are rejected. Lookup order is the styleNames entry, then the
    * exclusive ranges below, else Default. Example: 8034 is mapped and gives PalioComment, while
    * an unmapped 9000 lies between 8030 and 10030 and gives PalioDefault.
    */
   public String getStyleName(int tokenType) throws IndexOutOfBoundsException {
      if(tokenType < 0 || tokenType >= tokenTypeCount) {
         throw new IllegalArgumentException("Bad token type");
      }
      String styleName = styleNames.get(tokenType);
      if(styleName == null) {
         // defaultni stil za blokove 
         if(tokenType < 10030 && tokenType > 8030) {
            styleName = PalioDefault;
         } else if(tokenType < 28084 && tokenType > 26084) {
            styleName = PalioParameterDefault;
         } else if(tokenType < 24072 && tokenType > 22072) {
            styleName = JavaDefault;
         } else if(tokenType < 30090 && tokenType > 28090) {
            styleName = SuperPalioDefault;
         } else {
            styleName = "Default";
         }
      }

      return styleName;
   }

   public final int getMaxTokenType() {
      return Integer.MAX_VALUE;
   }

   /**
    * Explicit entries take precedence over the range defaults in getStyleName. For example, 26104
    * lies in the parameter range and would get PalioParameterDefault, but its entry gives
    * PalioTypes; likewise 28094 gives PalioComment instead of SuperPalioDefault.
    */
   public GroovyTwoLevelLexicalTokenizer() {
      tokenTypeCount = 66200;
      styleNames = new HashMap<Integer, String>(80);

      styleNames.put(1, NoLanguageDefault);

      // defaultni stilovi
      styleNames.put(GroovyLanguageBlockFinder.GROOVY, JavaDefault);
      styleNames.put(GroovyLanguageBlockFinder.PALIO, PalioDefault);
      styleNames.put(GroovyLanguageBlockFinder.PALIO_PARAMETERS, PalioParameterDefault);
      styleNames.put(GroovyLanguageBlockFinder.SUPER_PALIO, SuperPalioDefault);
      
      styleNames.put(GroovyLanguageBlockFinder.SINGLE_QUOTED_STRING, "StringDefault");
      styleNames.put(GroovyLanguageBlockFinder.DOUBLE_QUOTED_STRING, "StringDefault");
      styleNames.put(GroovyLanguageBlockFinder.TRIPLE_QUOTED_STRING, "StringDefault");
      styleNames.put(GroovyLanguageBlockFinder.REGEX, "RegexDefault");
      styleNames.put(52157, "corrector");

      // java stilovi
      styleNames.put(BlockTokenizer.JAVA_COMMENT, JavaComment);
      styleNames.put(22130, JavaKeyword);

      // palio stilovi
      styleNames.put(28094, PalioComment);
      styleNames.put(28160, PalioOperator);
      styleNames.put(28108, PalioTypes);
      styleNames.put(28100, PalioObjectReference);
      styleNames.put(28101, PalioObjectCode);
      styleNames.put(28125, PalioMethod);
      styleNames.put(28126, PalioMethod);
      styleNames.put(28129, PalioGlobalVariable);
      styleNames.put(28128, PalioLocalVariable);

      styleNames.put(8034, PalioComment);
      styleNames.put(8071, PalioOperator);
      styleNames.put(8088, PalioTypes);
      styleNames.put(8040, PalioObjectReference);
      styleNames.put(8041, PalioObjectCode);
      styleNames.put(8045, PalioMethod);
      styleNames.put(8046, PalioMethod);
      styleNames.put(8049, PalioGlobalVariable);
      styleNames.put(8048, PalioLocalVariable);

      // palio parametri
      styleNames.put(26104, PalioTypes);
      styleNames.put(26108, PalioParameterDate);
      styleNames.put(26111, PalioParameterKeyword);
      styleNames.put(26110, PalioParameterNumber);

      // Created last; tokenizeLine needs it to be set.
      blockTokenizer = new BlockTokenizer();
   }

   @Override
   public String toString() {
      return "GroovyTwoLevelLexicalTokenizer[]";
   }

}
