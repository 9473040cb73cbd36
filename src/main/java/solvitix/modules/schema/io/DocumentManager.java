/*
 * Serialises a DOM document as indented UTF-8 XML whose DOCTYPE carries the given system id,
 * writing either to a stream or to a string. extractDocument runs storeDocument into a byte buffer
 * and decodes it with the same charset the transformer wrote.
 */
package solvitix.modules.schema.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
 * Writes XML documents with the system id of their DTD.
 */
public class DocumentManager {

   public static String extractDocument(Document document, String dtd) throws TransformerException, IOException {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      storeDocument(document, out, dtd);
      // Decoding as UTF-8, matching the ENCODING property, keeps non-ASCII text intact.
      return out.toString("UTF-8");
   }

   public static void storeDocument(Document document, OutputStream out, String dtd) throws TransformerException {
      // Each call creates its own transformer, so no output settings carry over between calls.
      Transformer transformer = TransformerFactory.newInstance().newTransformer();
      transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
      transformer.setOutputProperty(OutputKeys.INDENT, "yes");
      transformer.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, dtd);
      transformer.transform(new DOMSource(document), new StreamResult(out));
   }

}
