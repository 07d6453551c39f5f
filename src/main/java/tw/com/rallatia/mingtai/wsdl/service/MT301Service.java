package tw.com.rallatia.mingtai.wsdl.service;

import com.neurospeech.wsclient.SoapFaultException;

import javax.xml.parsers.ParserConfigurationException;

import tw.com.rallatia.mingtai.wsdl.obj.CommonHeader;
import tw.com.rallatia.mingtai.wsdl.obj.MT301RqBody;
import tw.com.rallatia.mingtai.wsdl.obj.MT301Service_MT301RqType;
import tw.com.rallatia.mingtai.wsdl.obj.MT301Service_MT301RsType;

/**
 * SOAP service of operation MT301.
 */
public class MT301Service extends BaseSoapWebService {

    /**
     * Sends header and body as ns4:MT301RqType to {base url}/MT301.
     * Null when the reply's soap:Body holds no element.
     */
    public MT301Service_MT301RsType serviceRqRs(CommonHeader requestHeader, MT301RqBody body)
            throws SoapFaultException, ParserConfigurationException {
        MT301Service_MT301RqType request = new MT301Service_MT301RqType();
        request.setRequestHeader(requestHeader);
        request.setMT301RqBody(body);
        return MT301Service_MT301RsType.loadFrom(invoke("MT301", request));
    }
}
