package tw.com.rallatia.mingtai.wsdl.service;

import com.neurospeech.wsclient.SoapFaultException;

import javax.xml.parsers.ParserConfigurationException;

import tw.com.rallatia.mingtai.wsdl.obj.CommonHeader;
import tw.com.rallatia.mingtai.wsdl.obj.MT100RqBody;
import tw.com.rallatia.mingtai.wsdl.obj.MT100Service_MT100RqType;
import tw.com.rallatia.mingtai.wsdl.obj.MT100Service_MT100RsType;

/**
 * SOAP service of operation MT100.
 */
public class MT100Service extends BaseSoapWebService {

    /**
     * Sends header and body as ns4:MT100RqType to {base url}/MT100.
     * Null when the reply's soap:Body holds no element.
     */
    public MT100Service_MT100RsType serviceRqRs(CommonHeader requestHeader, MT100RqBody body)
            throws SoapFaultException, ParserConfigurationException {
        MT100Service_MT100RqType request = new MT100Service_MT100RqType();
        request.setRequestHeader(requestHeader);
        request.setMT100RqBody(body);
        return MT100Service_MT100RsType.loadFrom(invoke("MT100", request));
    }
}
