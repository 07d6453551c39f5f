// Stands in for the NeuroSpeech WSClient runtime (com.neurospeech.wsclient, not available from a registry):
// thrown for a SOAP Fault reply and for a request that failed on the way.
package com.neurospeech.wsclient;

public class SoapFaultException extends Exception {

	public SoapFaultException(String message) {
		super(message);
	}

	public SoapFaultException(Throwable cause) {
		super(cause);
	}
}
