/*
 * Wraps the Java lexer so each token it returns has its type raised by 22072. Constructors take a
 * string, a byte stream or a reader stream.
 */
package solvitix.editor.grammar;

import java.io.IOException;
import java.io.InputStream;

import org.antlr.runtime.ANTLRInputStream;
import org.antlr.runtime.ANTLRReaderStream;
import org.antlr.runtime.ANTLRStringStream;
import org.antlr.runtime.Token;

public class JavaLexerAdapter extends JavaLexer {

    public static final String JAVA_LEXER = "javaLexer";

    public JavaLexerAdapter() {

    }

    public JavaLexerAdapter(final String input ) throws IOException {
        super(new ANTLRStringStream(input));
    }

    public JavaLexerAdapter(final InputStream inputStream) throws IOException {
        super(new ANTLRInputStream(inputStream));
    }

    public JavaLexerAdapter(final ANTLRReaderStream antlrReaderStream) throws IOException {
        super(antlrReaderStream);
    }

    /** {@inheritDoc} */
    public final Token nextToken()
    {
        final Token token = super.nextToken();
        // The offset is added to every token, so EOF (-1) comes back as 22071. Callers must
        // compare against shifted values, not the base lexer's constants.
        token.setType( token.getType() + 22072 );
        return token;
    }

    public final String toString()
    {
        // Output has no space before offset, e.g. "javaLexer [line= 2offset=4]".
        return JAVA_LEXER + " [line= " + super.getLine() + "offset=" + super.getCharPositionInLine() + "]";
    }

}
