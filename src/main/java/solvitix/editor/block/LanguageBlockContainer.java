package solvitix.editor.block;

import java.util.ArrayList;

/**
 * The language blocks of a line, in their order.
 */
@SuppressWarnings("serial")
public class LanguageBlockContainer extends ArrayList<LanguageBlock> {

}
