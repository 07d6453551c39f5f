package tw.com.rallatia.mingtai.wsdl.service;

import com.neurospeech.wsclient.SoapFaultException;

import javax.xml.parsers.ParserConfigurationException;

import tw.com.rallatia.mingtai.wsdl.obj.CommonHeader;
import tw.com.rallatia.mingtai.wsdl.obj.MT202RqBody;
import tw.com.rallatia.mingtai.wsdl.obj.MT202Service_MT202RqType;
import tw.com.rallatia.mingtai.wsdl.obj.MT202Service_MT202RsType;

/**
 * SOAP service of operation MT202.
 */
public class MT202Service extends BaseSoapWebService {

    /**
     * Sends header and body as ns4:MT202RqType to {base url}/MT202.
     * Null when the reply's soap:Body holds no element.
     */
    public MT202Service_MT202RsType serviceRqRs(CommonHeader requestHeader, MT202RqBody body)
            throws SoapFaultException, ParserConfigurationException {
        MT202Service_MT202RqType request = new MT202Service_MT202RqType();
        request.setRequestHeader(requestHeader);
        request.setMT202RqBody(body);
        return MT202Service_MT202RsType.loadFrom(invoke("MT202", request));
    }
}
