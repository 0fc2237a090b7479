// Stand-in for the engine's report/catalog to XML export (jet.export.xml.ObjectToXML): the file's bytes are
// wrapped, base64 encoded, in an XML document <jetfile name="..." type="...">...</jetfile>; XMLToObject unwraps it.
package jet.export.xml;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import jet.Env;
import jet.jetc.WriteFailureException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ObjectToXML {
    static final String ROOT = "jetfile";

    /**
     * Writes the XML document of the file.
     * @return a Vector whose last element is the path of the written XML file
     */
    public static Vector JetFileToXML(String fileName, String xmlFileName) throws WriteFailureException, LoadXSDException {
        File source = new File(fileName);
        byte[] bytes;
        try {
            bytes = Files.readAllBytes(source.toPath());
        } catch (IOException e) {
            throw new WriteFailureException("Nothing written: cannot read " + fileName, e);
        }
        Document doc;
        Transformer t;
        try {
            doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            t = TransformerFactory.newInstance().newTransformer();
        } catch (ParserConfigurationException | javax.xml.transform.TransformerConfigurationException e) {
            throw new LoadXSDException("XML support is not available", e);
        }
        Element root = doc.createElement(ROOT);
        root.setAttribute("name", source.getName());
        root.setAttribute("type", String.valueOf(Env.getFileType(source.getName())));
        root.setTextContent(Base64.getEncoder().encodeToString(bytes));
        doc.appendChild(root);
        t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        try (OutputStream out = new FileOutputStream(xmlFileName)) {
            t.transform(new DOMSource(doc), new StreamResult(out));
        } catch (TransformerException | IOException e) {
            throw new WriteFailureException("Cannot write " + xmlFileName, e);
        }
        Vector result = new Vector();
        result.add(xmlFileName);
        return result;
    }
}
