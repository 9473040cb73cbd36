// Stand-in for the maker's torn.editor.syntax.DefaultTokenSet: a growable list of tokens (length, type).
package torn.editor.syntax;

import java.util.Arrays;

public class DefaultTokenSet<C> implements TokenSet<C> {

   private int[] ends = new int[16];
   private int[] types = new int[16];
   private int count;
   private C state;

   public DefaultTokenSet<C> copy() {
      DefaultTokenSet<C> copy = new DefaultTokenSet<C>();
      copy.ends = ends.clone();
      copy.types = types.clone();
      copy.count = count;
      copy.state = state;
      return copy;
   }

   public void clear() {
      count = 0;
      state = null;
   }

   /** Adds a token after the last one; a token of no length is left out. */
   public void safeAddToken(int length, int type) {
      if(length <= 0) {
         return;
      }
      if(count == ends.length) {
         ends = Arrays.copyOf(ends, count * 2);
         types = Arrays.copyOf(types, count * 2);
      }
      ends[count] = (count == 0 ? 0 : ends[count - 1]) + length;
      types[count++] = type;
   }

   public int getTokenCount() {
      return count;
   }

   public int getTokenEndOffset(int index) {
      return ends[index];
   }

   public int getTokenType(int index) {
      return types[index];
   }

   public void setTokenType(int index, int type) {
      types[index] = type;
   }

   public C getState() {
      return state;
   }

   public void setState(C state) {
      this.state = state;
   }
}
