package tw.com.rallatia.mingtai.wsdl.service;

import com.neurospeech.wsclient.SoapFaultException;

import javax.xml.parsers.ParserConfigurationException;

import tw.com.rallatia.mingtai.wsdl.obj.CommonHeader;
import tw.com.rallatia.mingtai.wsdl.obj.MT101RqBody;
import tw.com.rallatia.mingtai.wsdl.obj.MT101Service_MT101RqType;
import tw.com.rallatia.mingtai.wsdl.obj.MT101Service_MT101RsType;

/**
 * SOAP service of operation MT101.
 */
public class MT101Service extends BaseSoapWebService {

    /**
     * Sends header and body as ns4:MT101RqType to {base url}/MT101.
     * Null when the reply's soap:Body holds no element.
     */
    public MT101Service_MT101RsType serviceRqRs(CommonHeader requestHeader, MT101RqBody body)
            throws SoapFaultException, ParserConfigurationException {
        MT101Service_MT101RqType request = new MT101Service_MT101RqType();
        request.setRequestHeader(requestHeader);
        request.setMT101RqBody(body);
        return MT101Service_MT101RsType.loadFrom(invoke("MT101", request));
    }
}
