package solvitix.editor.block.groovy;

import solvitix.editor.ParagraphContext;
import solvitix.editor.block.LanguageBlock;
import solvitix.editor.block.LanguageBlockContainer;

/**
 * Splits a line of Groovy code into language blocks:
 * <ul>
 * <li><code>// ...</code> line comment, <code>/* ... *&#47;</code> block comment (may go on over lines),</li>
 * <li><code>'...'</code>, <code>"..."</code> strings and <code>"""..."""</code> or <code>'''...'''</code>
 * (may go on over lines),</li>
 * <li><code>~/.../</code> regex (a slash after <code>~</code>, also in <code>=~ /.../</code>),</li>
 * <li>Palio code: <code>$module.method</code>, <code>$method</code>, <code>$@global</code>, <code>$#local</code>,
 * <code>$*objectCode</code> (object reference), <code>$&amp;objectCode</code> (object code); Palio parameters:
 * the <code>(...)</code> that follows such a Palio block,</li>
 * <li>super Palio: <code>$[ ... ]</code>,</li>
 * <li>everything else is code of the given language.</li>
 * </ul>
 */
public class GroovyLanguageBlockFinder {

   public static final int GROOVY = 22067;
   public static final int PALIO = 8025;
   public static final int PALIO_PARAMETERS = 26079;
   public static final int SUPER_PALIO = 28085;
   public static final int SINGLE_QUOTED_STRING = 14043;
   public static final int DOUBLE_QUOTED_STRING = 16049;
   public static final int TRIPLE_QUOTED_STRING = 20061;
   public static final int REGEX = 64193;
   public static final int LINE_COMMENT = 10031;
   public static final int BLOCK_COMMENT = 12037;

   public Object findBlocks(ParagraphContext context, char[] text, int offset, int length, int langType) {
      LanguageBlockContainer blocks = new LanguageBlockContainer();
      int end = offset + length;
      int open = context.getLastContextType();
      context.setLastContextType(0);
      int i = offset;
      if(open == BLOCK_COMMENT || open == TRIPLE_QUOTED_STRING) {
         // the line goes on with what the line before left open
         i = close(context, text, offset, end, open);
         add(blocks, offset, i, open);
      }
      int codeStart = i;
      while(i < end) {
         char c = text[i];
         char next = i + 1 < end ? text[i + 1] : 0;
         int type;
         int blockEnd;
         if(c == '/' && next == '/') {
            type = LINE_COMMENT;
            blockEnd = end;
         } else if(c == '/' && next == '*') {
            type = BLOCK_COMMENT;
            blockEnd = close(context, text, i + 2, end, BLOCK_COMMENT);
         } else if((c == '"' || c == '\'') && next == c && i + 2 < end && text[i + 2] == c) {
            type = TRIPLE_QUOTED_STRING;
            context.setEscapeChar(c);
            blockEnd = close(context, text, i + 3, end, TRIPLE_QUOTED_STRING);
         } else if(c == '"' || c == '\'') {
            type = c == '"' ? DOUBLE_QUOTED_STRING : SINGLE_QUOTED_STRING;
            blockEnd = closeQuote(text, i + 1, end, c);
         } else if(c == '/' && lastNonBlank(text, offset, i) == '~') {
            type = REGEX;
            blockEnd = closeQuote(text, i + 1, end, c);
         } else if(c == '$' && next == '[') {
            type = SUPER_PALIO;
            blockEnd = closeQuote(text, i + 2, end, ']');
         } else if(c == '$' && (i == offset || !Character.isJavaIdentifierPart(text[i - 1]))
            && (next == '@' || next == '#' || next == '*' || next == '&' || Character.isJavaIdentifierStart(next))) {
            type = PALIO;
            blockEnd = i + 2;
            while(blockEnd < end && (Character.isJavaIdentifierPart(text[blockEnd]) || text[blockEnd] == '.')) {
               blockEnd++;
            }
         } else {
            i++;
            continue;
         }
         add(blocks, codeStart, i, langType);
         add(blocks, i, blockEnd, type);
         if(type == PALIO && blockEnd < end && text[blockEnd] == '(') {
            i = blockEnd;
            blockEnd = closeParenthesis(text, i, end);
            add(blocks, i, blockEnd, PALIO_PARAMETERS);
         }
         i = codeStart = blockEnd;
      }
      add(blocks, codeStart, end, langType);
      return blocks;
   }

   private static void add(LanguageBlockContainer blocks, int start, int end, int type) {
      if(end > start) {
         blocks.add(new LanguageBlock(start, end - start, type));
      }
   }

   /**
    * End of a block comment or triple-quoted string that goes on at from; if it does not end on this line,
    * the context keeps it open.
    */
   private static int close(ParagraphContext context, char[] text, int from, int end, int type) {
      char[] closer = type == BLOCK_COMMENT
         ? new char[] {'*', '/'}
         : new char[] {context.getEscapeChar(), context.getEscapeChar(), context.getEscapeChar()};
      for(int i = from; i + closer.length <= end; i++) {
         if(type != BLOCK_COMMENT && text[i] == '\\') {
            i++;
            continue;
         }
         int matched = 0;
         while(matched < closer.length && text[i + matched] == closer[matched]) {
            matched++;
         }
         if(matched == closer.length) {
            return i + closer.length;
         }
      }
      context.setLastContextType(type);
      return end;
   }

   /**
    * End of a block closed by the given character (not escaped), or the end of the line.
    */
   private static int closeQuote(char[] text, int from, int end, char quote) {
      for(int i = from; i < end; i++) {
         if(text[i] == '\\') {
            i++;
         } else if(text[i] == quote) {
            return i + 1;
         }
      }
      return end;
   }

   private static int closeParenthesis(char[] text, int from, int end) {
      int depth = 0;
      for(int i = from; i < end; i++) {
         if(text[i] == '(') {
            depth++;
         } else if(text[i] == ')' && --depth == 0) {
            return i + 1;
         }
      }
      return end;
   }

   private static char lastNonBlank(char[] text, int offset, int i) {
      while(--i >= offset) {
         if(!Character.isWhitespace(text[i])) {
            return text[i];
         }
      }
      return 0;
   }

}
