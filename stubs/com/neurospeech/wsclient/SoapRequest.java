// Stands in for the NeuroSpeech WSClient runtime (com.neurospeech.wsclient, not available from a registry):
// a SOAP 1.1 request document, an empty soap:Envelope with a soap:Body, and where it goes.
package com.neurospeech.wsclient;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SoapRequest {

	public static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";

	public String serviceUrl;
	public String soapAction;
	public Document document;
	public Element body;

	public SoapRequest(String serviceUrl, String soapAction) throws ParserConfigurationException {
		this.serviceUrl = serviceUrl;
		this.soapAction = soapAction;
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		document = factory.newDocumentBuilder().newDocument();
		Element envelope = document.createElementNS(SOAP_NS, "soap:Envelope");
		envelope.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, "xmlns:ns4", WSHelper.NAMESPACE);
		document.appendChild(envelope);
		body = document.createElementNS(SOAP_NS, "soap:Body");
		envelope.appendChild(body);
	}
}
