package tw.com.rallatia.mingtai.wsdl.service;

import com.neurospeech.wsclient.SoapFaultException;

import javax.xml.parsers.ParserConfigurationException;

import tw.com.rallatia.mingtai.wsdl.obj.CommonHeader;
import tw.com.rallatia.mingtai.wsdl.obj.MT201RqBody;
import tw.com.rallatia.mingtai.wsdl.obj.MT201Service_MT201RqType;
import tw.com.rallatia.mingtai.wsdl.obj.MT201Service_MT201RsType;

/**
 * SOAP service of operation MT201.
 */
public class MT201Service extends BaseSoapWebService {

    /**
     * Sends header and body as ns4:MT201RqType to {base url}/MT201.
     * Null when the reply's soap:Body holds no element.
     */
    public MT201Service_MT201RsType serviceRqRs(CommonHeader requestHeader, MT201RqBody body)
            throws SoapFaultException, ParserConfigurationException {
        MT201Service_MT201RqType request = new MT201Service_MT201RqType();
        request.setRequestHeader(requestHeader);
        request.setMT201RqBody(body);
        return MT201Service_MT201RsType.loadFrom(invoke("MT201", request));
    }
}
