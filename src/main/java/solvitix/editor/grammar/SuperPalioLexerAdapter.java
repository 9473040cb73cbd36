/*
 * Wraps the SuperPalio lexer so each returned token has its type raised by 28090, with EOF handled
 * in its own branch. Input may be a string, a byte stream or a reader stream, and toString reports
 * the current line and column.
 */
package solvitix.editor.grammar;

import java.io.IOException;
import java.io.InputStream;

import org.antlr.runtime.ANTLRInputStream;
import org.antlr.runtime.ANTLRReaderStream;
import org.antlr.runtime.ANTLRStringStream;
import org.antlr.runtime.Token;

public class SuperPalioLexerAdapter extends SuperPalioLexer
{

    /**
     * Used as the toString prefix.
     */
    public static final String SUPER_JPALIO_LEXER = "superJPalioLexer";


    public SuperPalioLexerAdapter()
    {
    }

    public SuperPalioLexerAdapter( final String input ) throws IOException
    {
        super( new ANTLRStringStream( input ) );
    }

    public SuperPalioLexerAdapter( final InputStream input ) throws IOException
    {
        super( new ANTLRInputStream( input ) );
    }

    public SuperPalioLexerAdapter( ANTLRReaderStream antlrReaderStream ) throws IOException
    {
        super( antlrReaderStream );
    }

    /** {@inheritDoc} */
    public final Token nextToken()
    {
        final Token token = super.nextToken();
        // Token.EOF is -1, so 28089 equals -1 + 28090. Both branches yield the same shift, and a
        // raw type 4 becomes 28094.
        if (token.getType() == Token.EOF)
            token.setType( 28089 );
        else
            token.setType( token.getType() + 28090 );
        return token;
    }

    public final String toString()
    {
        return SUPER_JPALIO_LEXER + " [line= " + super.getLine() + "offset=" + super.getCharPositionInLine() + "]";
    }
}
