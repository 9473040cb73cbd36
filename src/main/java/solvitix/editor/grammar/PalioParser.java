/*
 * Recognizes one rule, a PALIO_METHOD token followed by an RPAREN token, on an ANTLR 3 token
 * stream, and builds nothing while matching. It compares against the raw types 4 and 5 declared
 * here. Errors are reported and recovered inside the rule rather than thrown to the caller.
 */
package solvitix.editor.grammar;

import org.antlr.runtime.BitSet;
import org.antlr.runtime.Parser;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.RecognizerSharedState;
import org.antlr.runtime.TokenStream;

public class PalioParser extends Parser {
    /**
     * The array index equals the token type, so 4 names PALIO_METHOD and 5 names RPAREN.
     */
    public static final String[] tokenNames = new String[] {
        "<invalid>", "<EOR>", "<DOWN>", "<UP>", "PALIO_METHOD", "RPAREN"
    };
    public static final int PALIO_METHOD=4;
    public static final int RPAREN=5;
    public static final int EOF=-1;


        public PalioParser(TokenStream input) {
            // Starts from a fresh RecognizerSharedState, so error and recovery flags are not
            // shared with any other recognizer.
            this(input, new RecognizerSharedState());
        }
        public PalioParser(TokenStream input, RecognizerSharedState state) {
            super(input, state);
             
        }
        

    public String[] getTokenNames() { return PalioParser.tokenNames; }
    public String getGrammarFileName() { return "/home/developer/IdeaProjects/solvitix/src/solvitix/editor/grammar/PalioParser.g"; }

    public void initParser() {
    }


    // $ANTLR start "method_with_parens"
    // method_with_parens : PALIO_METHOD RPAREN ;
    public final void method_with_parens() throws RecognitionException {
        // When either match fails, it is reported, and recover skips input toward the follow set.
        // Despite the throws clause, the method then returns normally.
        try {
            {
            match(input,PALIO_METHOD,FOLLOW_PALIO_METHOD_in_method_with_parens51); 
            match(input,RPAREN,FOLLOW_RPAREN_in_method_with_parens53); 

            }

        }
        catch (RecognitionException re) {
            reportError(re);
            recover(input,re);
        }
         
        return ;
    }
    // $ANTLR end "method_with_parens"


    public static final BitSet FOLLOW_PALIO_METHOD_in_method_with_parens51 = new BitSet(new long[]{0x0000000000000020L});
    /**
     * 0x2 sets bit 1, which is <EOR>, so nothing follows RPAREN in this rule. The PALIO_METHOD
     * set's 0x20 sets bit 5, which is RPAREN.
     */
    public static final BitSet FOLLOW_RPAREN_in_method_with_parens53 = new BitSet(new long[]{0x0000000000000002L});

}
