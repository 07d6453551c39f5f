// Stands in for the NeuroSpeech WSClient runtime (com.neurospeech.wsclient, not available from a registry):
// the base of every SOAP data object, written from the callers in tw.com.rallatia.mingtai.wsdl.obj.
package com.neurospeech.wsclient;

import org.w3c.dom.Element;

public abstract class WSObject {

	/** Appends this object's fields to e as child elements. */
	public abstract void fillXML(WSHelper helper, Element e);

	/** Wraps this object in its own element. */
	public abstract Element toXMLElement(WSHelper helper, Element parent);
}
