/*
 * Wraps the SQL lexer so each token it returns has its type raised by 68199. Constructors take a
 * string, a byte stream or a reader stream.
 */
package solvitix.editor.grammar;

import java.io.IOException;
import java.io.InputStream;

import org.antlr.runtime.ANTLRInputStream;
import org.antlr.runtime.ANTLRReaderStream;
import org.antlr.runtime.ANTLRStringStream;
import org.antlr.runtime.Token;

public class SqlLexerAdapter extends SqlLexer
{

    public static final String SQL_LEXER = "sqlLexer";

    public SqlLexerAdapter()
    {
    }

    public SqlLexerAdapter( final String input ) throws IOException
    {
        super( new ANTLRStringStream( input) );
    }

    public SqlLexerAdapter( final InputStream inputStream ) throws IOException
    {
        super(new ANTLRInputStream(inputStream));
    }

    public SqlLexerAdapter( final ANTLRReaderStream antlrReaderStream ) throws IOException
    {
        super(antlrReaderStream);
    }

     /** {@inheritDoc} */
    public final Token nextToken()
    {
        final Token token = super.nextToken();
        // Applied to every token, so EOF (-1) becomes 68198 and a raw type 3 becomes 68202.
        token.setType( token.getType() + 68199 );
        return token;
    }

    public final String toString()
    {
        // No space precedes offset, e.g. "sqlLexer [line= 1offset=0]".
        return SQL_LEXER + " [line= " + super.getLine() + "offset=" + super.getCharPositionInLine() + "]";
    }
}
