/*
 * Wraps the JavaScript lexer so each token it returns has its type raised by 30096. Input may be a
 * string, a byte stream or a reader stream.
 */
package solvitix.editor.grammar;

import java.io.IOException;
import java.io.InputStream;

import org.antlr.runtime.ANTLRInputStream;
import org.antlr.runtime.ANTLRReaderStream;
import org.antlr.runtime.ANTLRStringStream;
import org.antlr.runtime.Token;

public class JavaScriptLexerAdapter extends JavaScriptLexer
{

    public static final String JAVA_SCRIPT_LEXER = "javaScriptLexer";

    public JavaScriptLexerAdapter()
    {
    }


    public JavaScriptLexerAdapter( final String input ) throws IOException
    {
        super( new ANTLRStringStream( input) );
    }


    public JavaScriptLexerAdapter( final InputStream inputStream ) throws IOException
    {
        // ANTLRInputStream reads the whole stream before lexing starts, and its IOException
        // propagates from this constructor.
        super(new ANTLRInputStream(inputStream));
    }

    public JavaScriptLexerAdapter( final ANTLRReaderStream antlrReaderStream ) throws IOException
    {
        super(antlrReaderStream);
    }

     /** {@inheritDoc} */
    public final Token nextToken()
    {
        final Token token = super.nextToken();
        // Applied to every token, so EOF (-1) becomes 30095 and a raw type 7 becomes 30103.
        token.setType( token.getType() + 30096 );
        return token;
    }

    public final String toString()
    {
        return JAVA_SCRIPT_LEXER + " [line= " + super.getLine() + "offset=" + super.getCharPositionInLine() + "]";
    }
}
