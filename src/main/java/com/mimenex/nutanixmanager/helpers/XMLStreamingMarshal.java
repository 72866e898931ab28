package com.mimenex.nutanixmanager.helpers;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.namespace.QName;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * Writes a list of T to an XML file one element at a time: open writes the root element
 * (T's simple name + "List"), writeElement one <T's simple name> fragment, close ends the document.
 */
public class XMLStreamingMarshal<T> {

	private final Class<T> type;
	private final Marshaller marshaller;
	private OutputStream out;
	private XMLStreamWriter writer;

	public XMLStreamingMarshal(Class<T> type) throws JAXBException {
		this.type = type;
		marshaller = JAXBContext.newInstance(type).createMarshaller();
		marshaller.setProperty(Marshaller.JAXB_FRAGMENT, Boolean.TRUE);
	}

	public void open(String path) throws IOException, XMLStreamException {
		out = new FileOutputStream(path);
		writer = XMLOutputFactory.newInstance().createXMLStreamWriter(out, "UTF-8");
		writer.writeStartDocument("UTF-8", "1.0");
		writer.writeStartElement(type.getSimpleName() + "List");
	}

	public void writeElement(T element) throws JAXBException {
		marshaller.marshal(new JAXBElement<T>(new QName(type.getSimpleName()), type, element), writer);
	}

	public void close() throws IOException, XMLStreamException {
		writer.writeEndElement();
		writer.writeEndDocument();
		writer.close();
		out.close();
	}
}
