/*
 * Wraps the Palio lexer so every token it returns has its type raised by 8030. Constructors take a
 * string, a byte stream or a reader stream, and toString reports the current line and column.
 */
package solvitix.editor.grammar;

import java.io.IOException;
import java.io.InputStream;

import org.antlr.runtime.ANTLRInputStream;
import org.antlr.runtime.ANTLRReaderStream;
import org.antlr.runtime.ANTLRStringStream;
import org.antlr.runtime.Token;

public class PalioLexerAdapter extends PalioLexer
{

    /**
     * Used as the prefix of toString.
     */
    public static final String PALIO_LEXER = "palioLexer";

    /**
     * Creates a new {@link org.antlr.runtime.Lexer Lexer} for parsing Palio methods.
     */
    public PalioLexerAdapter()
    {
    }

    public PalioLexerAdapter( final String input ) throws IOException
    {
        super( new ANTLRStringStream( input ) );
    }

    public PalioLexerAdapter( final InputStream inputStream ) throws IOException
    {
        super( new ANTLRInputStream( inputStream ) );
    }

    public PalioLexerAdapter( final ANTLRReaderStream antlrReaderStream ) throws IOException
    {
        super( antlrReaderStream );
    }

    /** {@inheritDoc} */
    public final Token nextToken()
    {
        final Token token = super.nextToken();
        // The shift is unconditional, so EOF (-1) comes back as 8029 and raw type 4 as 8034.
        // Comparisons must use the shifted numbers.
        token.setType( token.getType() + 8030 );
        return token;
    }

    public final String toString()
    {
        return PALIO_LEXER + " [line= " + super.getLine() + "offset=" + super.getCharPositionInLine() + "]";
    }
}
