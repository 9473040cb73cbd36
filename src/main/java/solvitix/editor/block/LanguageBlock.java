package solvitix.editor.block;

/**
 * A piece of a line written in one language.
 */
public class LanguageBlock {

   private final int blockStart;
   private final int blockLenth;
   private int languageType;

   public LanguageBlock(int blockStart, int blockLenth, int languageType) {
      this.blockStart = blockStart;
      this.blockLenth = blockLenth;
      this.languageType = languageType;
   }

   /**
    * Index of the block's first character in the line's text array.
    */
   public int getBlockStart() {
      return blockStart;
   }

   public int getBlockLenth() {
      return blockLenth;
   }

   public int getLanguageType() {
      return languageType;
   }

   public void setLanguageType(int languageType) {
      this.languageType = languageType;
   }

}
