/*
 * Matches the same PALIO_METHOD-then-RPAREN rule as the token parser, but walks a TreeNodeStream.
 * It uses the raw types 4 and 5 declared here. Failures are reported and recovered inside the
 * rule, so callers see a normal return.
 */
package solvitix.editor.grammar;

import org.antlr.runtime.BitSet;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.RecognizerSharedState;
import org.antlr.runtime.tree.TreeNodeStream;
import org.antlr.runtime.tree.TreeParser;

public class PalioTree extends TreeParser {
    /**
     * The index equals the token type: 4 is PALIO_METHOD, 5 is RPAREN.
     */
    public static final String[] tokenNames = new String[] {
        "<invalid>", "<EOR>", "<DOWN>", "<UP>", "PALIO_METHOD", "RPAREN"
    };
    public static final int PALIO_METHOD=4;
    public static final int RPAREN=5;
    public static final int EOF=-1;


        public PalioTree(TreeNodeStream input) {
            // Creates its own RecognizerSharedState, so error state starts clear and is not shared
            // with another recognizer.
            this(input, new RecognizerSharedState());
        }
        public PalioTree(TreeNodeStream input, RecognizerSharedState state) {
            super(input, state);
             
        }
        

    public String[] getTokenNames() { return PalioTree.tokenNames; }
    public String getGrammarFileName() { return "/home/developer/IdeaProjects/solvitix/src/solvitix/editor/grammar/PalioTree.g"; }

    public void initTree() {
    }


    // $ANTLR start "method_with_parens"
    // method_with_parens : PALIO_METHOD RPAREN ;
    public final void method_with_parens() throws RecognitionException {
        // A failed match is reported here, and recover moves past nodes toward the follow set. The
        // exception in the throws clause is therefore not raised from this rule.
        try {
            {
            match(input,PALIO_METHOD,FOLLOW_PALIO_METHOD_in_method_with_parens59); 
            match(input,RPAREN,FOLLOW_RPAREN_in_method_with_parens61); 

            }

        }
        catch (RecognitionException re) {
            reportError(re);
            recover(input,re);
        }
         
        return ;
    }
    // $ANTLR end "method_with_parens"


    public static final BitSet FOLLOW_PALIO_METHOD_in_method_with_parens59 = new BitSet(new long[]{0x0000000000000020L});
    /**
     * 0x2 is bit 1, <EOR>, meaning the rule ends after RPAREN. The preceding set's 0x20 is bit 5,
     * RPAREN.
     */
    public static final BitSet FOLLOW_RPAREN_in_method_with_parens61 = new BitSet(new long[]{0x0000000000000002L});

}
