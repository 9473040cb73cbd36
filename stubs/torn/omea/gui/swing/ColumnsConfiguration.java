// Stand-in for the maker's torn.omea.gui.swing.ColumnsConfiguration: the columns of a table, each a content slot
// with a title.
package torn.omea.gui.swing;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ColumnsConfiguration {

   private final List<Column> columns;

   public ColumnsConfiguration(Column[] columns) {
      this.columns = new ArrayList<Column>(Arrays.asList(columns));
   }

   public void insertColumn(int index, Column column) {
      columns.add(index, column);
   }

   List<Column> getColumns() {
      return columns;
   }

   public static class Column {

      final String slot;
      final String title;

      public Column(String slot, String title) {
         this.slot = slot;
         this.title = title;
      }
   }
}
