// Stands in for the NeuroSpeech WSClient runtime (com.neurospeech.wsclient, not available from a registry):
// posts a SOAP 1.1 envelope with the DefaultHttpClient that getHttpClient() returns and parses the reply.
package com.neurospeech.wsclient;

import java.io.StringWriter;
import java.util.Hashtable;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.w3c.dom.Element;

public class SoapWebService {

	private final DefaultHttpClient httpClient = new DefaultHttpClient();
	private String baseUrl;

	public void setBaseUrl(String url) {
		baseUrl = url;
	}

	public void setSocketTimeout(int ms) {
		HttpConnectionParams.setSoTimeout(httpClient.getParams(), ms);
	}

	public void setConnectionTimeout(int ms) {
		HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), ms);
	}

	/** The client every request of this service goes out on; it keeps the reply's cookies. */
	public DefaultHttpClient getHttpClient() {
		return httpClient;
	}

	/** Extra HTTP headers for the request; none by default. */
	protected void setHeaders(SoapRequest request, Hashtable headers) {
	}

	/**
	 * Sends request as the only child of soap:Body to baseUrl + "/" + operation and returns the
	 * first element in the reply's soap:Body.
	 */
	protected Element invoke(String operation, WSObject request) throws SoapFaultException, ParserConfigurationException {
		SoapRequest soapRequest = new SoapRequest(baseUrl + "/" + operation, operation);
		soapRequest.body.appendChild(request.toXMLElement(new WSHelper(soapRequest.document), soapRequest.body));
		return (Element) getSoapResponse(soapRequest).body.getElementsByTagNameNS("*", "*").item(0);
	}

	protected SoapResponse getSoapResponse(SoapRequest request) throws SoapFaultException {
		try {
			Hashtable<Object, Object> headers = new Hashtable<Object, Object>();
			setHeaders(request, headers);
			StringWriter xml = new StringWriter();
			TransformerFactory.newInstance().newTransformer()
					.transform(new DOMSource(request.document), new StreamResult(xml));
			HttpPost post = new HttpPost(request.serviceUrl);
			post.setHeader("SOAPAction", "\"" + request.soapAction + "\"");
			for (Map.Entry<Object, Object> header : headers.entrySet()) {
				post.setHeader(header.getKey().toString(), header.getValue().toString());
			}
			post.setEntity(new StringEntity(xml.toString(), ContentType.create("text/xml", "utf-8")));
			HttpResponse response = getHttpClient().execute(post);

			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Element envelope = factory.newDocumentBuilder().parse(response.getEntity().getContent()).getDocumentElement();
			Element body = WSHelper.getElement(envelope, "Body");
			Element fault = WSHelper.getElement(body, "Fault");
			if (fault != null) {
				throw new SoapFaultException(WSHelper.getString(fault, "faultcode", false) + ": "
						+ WSHelper.getString(fault, "faultstring", false));
			}
			return new SoapResponse(body);
		} catch (SoapFaultException e) {
			throw e;
		} catch (Exception e) {
			throw new SoapFaultException(e);
		}
	}
}
