// Stand-in for the maker's torn.editor.syntax.TokenSet: the tokens of one line and the state at its end.
package torn.editor.syntax;

public interface TokenSet<C> {

   int getTokenCount();

   int getTokenType(int index);

   /** End of the token, counted from the start of the line. */
   int getTokenEndOffset(int index);

   C getState();
}
