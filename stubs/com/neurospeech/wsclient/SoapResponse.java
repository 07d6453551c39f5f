// Stands in for the NeuroSpeech WSClient runtime (com.neurospeech.wsclient, not available from a registry):
// a parsed SOAP reply.
package com.neurospeech.wsclient;

import org.w3c.dom.Element;

public class SoapResponse {

	/** The soap:Body element of the reply. */
	public Element body;

	public SoapResponse(Element body) {
		this.body = body;
	}
}
