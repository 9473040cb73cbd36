package solvitix.editor.block;

/**
 * A piece of a line written in one language.
 */
public class LanguageBlock {

   /**
    * Start and length are fixed. Only the language type can change, as when comment blocks are
    * retyped.
    */
   private final int blockStart;
   private final int blockLength;
   private int languageType;

   public LanguageBlock(int blockStart, int blockLength, int languageType) {
      this.blockStart = blockStart;
      this.blockLength = blockLength;
      this.languageType = languageType;
   }

   /**
    * Index of the block's first character in the line's text array.
    */
   public int getBlockStart() {
      return blockStart;
   }

   /**
    * The number of characters, counted from getBlockStart.
    */
   public int getBlockLength() {
      return blockLength;
   }

   public int getLanguageType() {
      return languageType;
   }

   public void setLanguageType(int languageType) {
      this.languageType = languageType;
   }

}
