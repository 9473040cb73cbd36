/*
 * Builds a DOM document with a database root, one table element per schema table and one column
 * element per column. Name and type are always set, while size and required are added only when
 * they carry information. The schema is checked along the way: a null schema, a repeated table
 * name or a table with no columns throws, and no document is returned.
 */
package solvitix.modules.schema.sql;

import java.util.HashSet;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import torn.schema.SchemaException;
import torn.schema.util.DefaultSchema;
import torn.util.ValidationException;

/**
 * The GenericDatabase XML of a schema: "database" of "table"s of "column"s.
 */
public class GenericDatabaseBuilder {

   public static Document createDocument(DefaultSchema schema)
      throws ParserConfigurationException, SchemaException, ValidationException {
      if(schema == null) {
         throw new SchemaException("The schema is not loaded");
      }
      Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
      Element database = (Element)document.appendChild(document.createElement("database"));
      Set<String> names = new HashSet<String>();
      for(DefaultSchema.Table table: schema.getTables()) {
         // HashSet.add returns false for a name already seen, so a second table named "orders"
         // throws; the check is case-sensitive, so "Orders" and "orders" both pass.
         if(!names.add(table.name)) {
            throw new ValidationException("The table " + table.name + " is defined twice");
         }
         if(table.columns.isEmpty()) {
            throw new ValidationException("The table " + table.name + " has no columns");
         }
         Element tableElement = (Element)database.appendChild(document.createElement("table"));
         tableElement.setAttribute("name", table.name);
         for(DefaultSchema.Column column: table.columns) {
            Element columnElement = (Element)tableElement.appendChild(document.createElement("column"));
            columnElement.setAttribute("name", column.name);
            columnElement.setAttribute("type", column.type);
            // A size of zero or below is left out, so a column of size 0 has no size attribute at
            // all.
            if(column.size > 0) {
               columnElement.setAttribute("size", String.valueOf(column.size));
            }
            // Only "true" is ever written; a missing attribute means the column is not required.
            if(column.required) {
               columnElement.setAttribute("required", "true");
            }
         }
      }
      return document;
   }

}
