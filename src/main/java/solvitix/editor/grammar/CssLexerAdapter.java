/*
 * Wraps the CSS lexer so every token it returns has its type raised by 58180. Constructors take a
 * string, a byte stream or a reader stream, and toString reports the current line and column.
 */
package solvitix.editor.grammar;

import java.io.IOException;
import java.io.InputStream;

import org.antlr.runtime.ANTLRInputStream;
import org.antlr.runtime.ANTLRReaderStream;
import org.antlr.runtime.ANTLRStringStream;
import org.antlr.runtime.Token;

public class CssLexerAdapter extends CssLexer
{

    public static final String CSS_LEXER = "cssLexer";

    /**
     * Creates a new lexer for CSS language.
     */
    public CssLexerAdapter()
    {
    }

    public CssLexerAdapter( final String input ) throws IOException
    {
        super( new ANTLRStringStream( input ) );
    }

    public CssLexerAdapter( final InputStream inputStream ) throws IOException
    {
        super( new ANTLRInputStream( inputStream ) );
    }

    public CssLexerAdapter( final ANTLRReaderStream antlrReaderStream ) throws IOException
    {
        super( antlrReaderStream );
    }


    /** {@inheritDoc} */
    public final Token nextToken()
    {
        final Token token = super.nextToken();
        // The offset is added to every token, EOF included, so EOF (-1) becomes 58179 and a raw
        // type 5 becomes 58185.
        token.setType( token.getType() + 58180 );
        return token;
    }

    public final String toString()
    {
        // No space comes before offset, e.g. "cssLexer [line= 3offset=7]".
        return CSS_LEXER + " [line= " + super.getLine() + "offset=" + super.getCharPositionInLine() + "]";
    }

}
