package tw.com.rallatia.mingtai.wsdl.service;

import com.neurospeech.wsclient.SoapFaultException;

import javax.xml.parsers.ParserConfigurationException;

import tw.com.rallatia.mingtai.wsdl.obj.CommonHeader;
import tw.com.rallatia.mingtai.wsdl.obj.MT302RqBody;
import tw.com.rallatia.mingtai.wsdl.obj.MT302Service_MT302RqType;
import tw.com.rallatia.mingtai.wsdl.obj.MT302Service_MT302RsType;

/**
 * SOAP service of operation MT302.
 */
public class MT302Service extends BaseSoapWebService {

    /**
     * Sends header and body as ns4:MT302RqType to {base url}/MT302.
     * Null when the reply's soap:Body holds no element.
     */
    public MT302Service_MT302RsType serviceRqRs(CommonHeader requestHeader, MT302RqBody body)
            throws SoapFaultException, ParserConfigurationException {
        MT302Service_MT302RqType request = new MT302Service_MT302RqType();
        request.setRequestHeader(requestHeader);
        request.setMT302RqBody(body);
        return MT302Service_MT302RsType.loadFrom(invoke("MT302", request));
    }
}
