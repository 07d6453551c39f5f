package tw.com.rallatia.mingtai.wsdl.service;

import com.neurospeech.wsclient.SoapFaultException;

import javax.xml.parsers.ParserConfigurationException;

import tw.com.rallatia.mingtai.wsdl.obj.CommonHeader;
import tw.com.rallatia.mingtai.wsdl.obj.MT300RqBody;
import tw.com.rallatia.mingtai.wsdl.obj.MT300Service_MT300RqType;
import tw.com.rallatia.mingtai.wsdl.obj.MT300Service_MT300RsType;

/**
 * SOAP service of operation MT300.
 */
public class MT300Service extends BaseSoapWebService {

    /**
     * Sends header and body as ns4:MT300RqType to {base url}/MT300.
     * Null when the reply's soap:Body holds no element.
     */
    public MT300Service_MT300RsType serviceRqRs(CommonHeader requestHeader, MT300RqBody body)
            throws SoapFaultException, ParserConfigurationException {
        MT300Service_MT300RqType request = new MT300Service_MT300RqType();
        request.setRequestHeader(requestHeader);
        request.setMT300RqBody(body);
        return MT300Service_MT300RsType.loadFrom(invoke("MT300", request));
    }
}
