package tw.com.rallatia.mingtai.wsdl.service;

import com.neurospeech.wsclient.SoapFaultException;

import javax.xml.parsers.ParserConfigurationException;

import tw.com.rallatia.mingtai.wsdl.obj.CommonHeader;
import tw.com.rallatia.mingtai.wsdl.obj.MT303RqBody;
import tw.com.rallatia.mingtai.wsdl.obj.MT303Service_MT303RqType;
import tw.com.rallatia.mingtai.wsdl.obj.MT303Service_MT303RsType;

/**
 * SOAP service of operation MT303.
 */
public class MT303Service extends BaseSoapWebService {

    /**
     * Sends header and body as ns4:MT303RqType to {base url}/MT303.
     * Null when the reply's soap:Body holds no element.
     */
    public MT303Service_MT303RsType serviceRqRs(CommonHeader requestHeader, MT303RqBody body)
            throws SoapFaultException, ParserConfigurationException {
        MT303Service_MT303RqType request = new MT303Service_MT303RqType();
        request.setRequestHeader(requestHeader);
        request.setMT303RqBody(body);
        return MT303Service_MT303RsType.loadFrom(invoke("MT303", request));
    }
}
