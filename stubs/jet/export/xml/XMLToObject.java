// Stand-in for the engine's XML to report/catalog import (jet.export.xml.XMLToObject): unwraps the file bytes that
// ObjectToXML wrapped in an XML document and writes them back, byte for byte.
package jet.export.xml;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Base64;
import java.util.Vector;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import jet.jetc.ReadFailureException;
import jet.jetc.WriteFailureException;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XMLToObject {
    /**
     * Writes the file held by the XML document.
     * @return a Vector whose last element is the path of the written file
     */
    public static Vector toObject(String xmlFileName, String fileName)
            throws LoadXSDException, WriteFailureException, ReadFailureException {
        DocumentBuilder builder;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
            f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            builder = f.newDocumentBuilder();
            builder.setErrorHandler(new DefaultHandler()); // parse errors are thrown, not printed
        } catch (ParserConfigurationException e) {
            throw new LoadXSDException("XML support is not available", e);
        }
        Element root;
        try {
            root = builder.parse(new File(xmlFileName)).getDocumentElement();
        } catch (SAXException | IOException e) {
            throw new ReadFailureException("Cannot read " + xmlFileName, e);
        }
        if (!ObjectToXML.ROOT.equals(root.getTagName())) {
            throw new LoadXSDException(xmlFileName + " is not a <" + ObjectToXML.ROOT + "> document", null);
        }
        byte[] bytes;
        try {
            bytes = Base64.getDecoder().decode(root.getTextContent().replaceAll("\\s", ""));
        } catch (IllegalArgumentException e) {
            throw new LoadXSDException(xmlFileName + " holds no base64 file content", e);
        }
        try (OutputStream out = new FileOutputStream(fileName)) {
            out.write(bytes);
        } catch (IOException e) {
            throw new WriteFailureException("Cannot write " + fileName, e);
        }
        Vector result = new Vector();
        result.add(fileName);
        return result;
    }
}
