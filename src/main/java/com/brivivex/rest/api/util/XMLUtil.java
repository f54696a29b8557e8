package com.brivivex.rest.api.util;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * DOM helpers for the XML request and response paths.
 */
public class XMLUtil {

	public static Document getOutputXML(String xml) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(xml)));
	}

	public static DOMImplementation getDOMImplementation() throws ParserConfigurationException {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().getDOMImplementation();
	}

	/** Appends a new empty element named name to parent and returns it. */
	public static Element createElement(String name, Element parent) {
		Element element = parent.getOwnerDocument().createElement(name);
		parent.appendChild(element);
		return element;
	}

	/** Appends a new element named name holding text to parent and returns it. */
	public static Element createElement(String name, String text, Element parent) {
		Element element = createElement(name, parent);
		element.setTextContent(text);
		return element;
	}

	public static String convertXMLToString(Document document) throws Exception {
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		StringWriter writer = new StringWriter();
		transformer.transform(new DOMSource(document), new StreamResult(writer));
		return writer.toString();
	}
}
