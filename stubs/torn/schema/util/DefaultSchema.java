// Stand-in for the maker's schema designer torn.schema.util.DefaultSchema: tables with their columns, read from
// GenericDatabase XML and painted as a box per table. It does not edit.
package torn.schema.util;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import torn.schema.SchemaLoadingException;

@SuppressWarnings("serial")
public class DefaultSchema extends JComponent {

   private static final int WIDTH = 200, LINE = 16;

   public static class Column {
      public final String name, type;
      public final int size;
      public final boolean required;

      public Column(String name, String type, int size, boolean required) {
         this.name = name;
         this.type = type;
         this.size = size;
         this.required = required;
      }
   }

   public static class Table {
      public final String name;
      public final List<Column> columns = new ArrayList<Column>();

      public Table(String name) {
         this.name = name;
      }
   }

   private final List<Table> tables = new ArrayList<Table>();

   {
      setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 12));
   }

   public List<Table> getTables() {
      return tables;
   }

   /** The schema of a GenericDatabase XML text; its DTD is never fetched. */
   public static DefaultSchema read(String xml) throws SchemaLoadingException {
      DefaultSchema schema = new DefaultSchema();
      try {
         DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
         factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
         NodeList tables = factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)))
            .getElementsByTagName("table");
         for(int t = 0; t < tables.getLength(); t++) {
            Table table = new Table(((Element)tables.item(t)).getAttribute("name"));
            NodeList columns = ((Element)tables.item(t)).getElementsByTagName("column");
            for(int c = 0; c < columns.getLength(); c++) {
               Element column = (Element)columns.item(c);
               table.columns.add(new Column(column.getAttribute("name"), column.getAttribute("type"),
                  column.hasAttribute("size") ? Integer.parseInt(column.getAttribute("size")) : 0,
                  "true".equals(column.getAttribute("required"))));
            }
            schema.tables.add(table);
         }
      } catch(Exception e) {
         throw new SchemaLoadingException(e);
      }
      schema.setSize(schema.getPreferredSize());
      return schema;
   }

   public Dimension getPreferredSize() {
      int height = 0;
      for(Table table: tables) {
         height = Math.max(height, (table.columns.size() + 1) * LINE + 8);
      }
      return new Dimension(tables.size() * (WIDTH + 20) + 20, height + 40);
   }

   protected void paintComponent(Graphics g) {
      g.setColor(Color.WHITE);
      g.fillRect(0, 0, getWidth(), getHeight());
      int x = 20;
      for(Table table: tables) {
         int height = (table.columns.size() + 1) * LINE + 8;
         g.setColor(new Color(0xDDE6F0));
         g.fillRect(x, 20, WIDTH, LINE + 4);
         g.setColor(Color.BLACK);
         g.drawRect(x, 20, WIDTH, height);
         g.setFont(getFont().deriveFont(Font.BOLD));
         g.drawString(table.name, x + 6, 20 + LINE);
         g.setFont(getFont().deriveFont(Font.PLAIN));
         int y = 20 + LINE + 4;
         for(Column column: table.columns) {
            y += LINE;
            g.drawString(column.name + " : " + column.type + (column.size > 0 ? "(" + column.size + ")" : "")
               + (column.required ? " !" : ""), x + 6, y);
         }
         x += WIDTH + 20;
      }
   }
}
