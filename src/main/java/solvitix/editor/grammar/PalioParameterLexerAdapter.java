/*
 * Wraps the Palio parameter lexer so each returned token has its type raised by 26084. Input may
 * be a string, a byte stream or a reader stream, and toString shows the current line and column.
 */
package solvitix.editor.grammar;

import java.io.IOException;
import java.io.InputStream;

import org.antlr.runtime.ANTLRInputStream;
import org.antlr.runtime.ANTLRReaderStream;
import org.antlr.runtime.ANTLRStringStream;
import org.antlr.runtime.Token;

public class PalioParameterLexerAdapter extends PalioParameterLexer
{

    /**
     * Serves as the toString prefix.
     */
    public static final String PARAMETER_LEXER = "parameterLexer";

    public PalioParameterLexerAdapter()
    {
    }

    public PalioParameterLexerAdapter( final String input ) throws IOException
    {
        super( new ANTLRStringStream( input ) );
    }

    public PalioParameterLexerAdapter( final InputStream inputStream ) throws IOException
    {
        super( new ANTLRInputStream( inputStream ) );
    }

    public PalioParameterLexerAdapter( final ANTLRReaderStream antlrReaderStream ) throws IOException
    {
        super( antlrReaderStream );
    }

    /** {@inheritDoc} */
    public final Token nextToken()
    {
        final Token token = super.nextToken();
        // The offset is added to every token, EOF included, so -1 becomes 26083 and raw type 4
        // becomes 26088.
        token.setType( token.getType() + 26084 );
        return token;
    }

    public final String toString()
    {
        return PARAMETER_LEXER + " [line= " + super.getLine() + "offset=" + super.getCharPositionInLine() + "]";
    }
}
