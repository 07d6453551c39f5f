package tw.com.rallatia.mingtai.wsdl.service;

import com.neurospeech.wsclient.SoapFaultException;

import javax.xml.parsers.ParserConfigurationException;

import tw.com.rallatia.mingtai.wsdl.obj.CommonHeader;
import tw.com.rallatia.mingtai.wsdl.obj.MT001RqBody;
import tw.com.rallatia.mingtai.wsdl.obj.MT001Service_MT001RqType;
import tw.com.rallatia.mingtai.wsdl.obj.MT001Service_MT001RsType;

/**
 * SOAP service of operation MT001.
 */
public class MT001Service extends BaseSoapWebService {

    /**
     * Sends header and body as ns4:MT001RqType to {base url}/MT001.
     * Null when the reply's soap:Body holds no element.
     */
    public MT001Service_MT001RsType serviceRqRs(CommonHeader requestHeader, MT001RqBody body)
            throws SoapFaultException, ParserConfigurationException {
        MT001Service_MT001RqType request = new MT001Service_MT001RqType();
        request.setRequestHeader(requestHeader);
        request.setMT001RqBody(body);
        return MT001Service_MT001RsType.loadFrom(invoke("MT001", request));
    }
}
