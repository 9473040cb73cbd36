// Stand-in for the maker's torn.editor.syntax.Tokenizer: splits one line of text into typed tokens.
package torn.editor.syntax;

public interface Tokenizer<C> {

   TokenSet<C> tokenizeLine(C lineContext, char[] text, int offset, int length);

   String getStyleName(int tokenType);

   int getMaxTokenType();
}
