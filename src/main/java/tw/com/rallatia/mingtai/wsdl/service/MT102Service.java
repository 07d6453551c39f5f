package tw.com.rallatia.mingtai.wsdl.service;

import com.neurospeech.wsclient.SoapFaultException;

import javax.xml.parsers.ParserConfigurationException;

import tw.com.rallatia.mingtai.wsdl.obj.CommonHeader;
import tw.com.rallatia.mingtai.wsdl.obj.MT102RqBody;
import tw.com.rallatia.mingtai.wsdl.obj.MT102Service_MT102RqType;
import tw.com.rallatia.mingtai.wsdl.obj.MT102Service_MT102RsType;

/**
 * SOAP service of operation MT102.
 */
public class MT102Service extends BaseSoapWebService {

    /**
     * Sends header and body as ns4:MT102RqType to {base url}/MT102.
     * Null when the reply's soap:Body holds no element.
     */
    public MT102Service_MT102RsType serviceRqRs(CommonHeader requestHeader, MT102RqBody body)
            throws SoapFaultException, ParserConfigurationException {
        MT102Service_MT102RqType request = new MT102Service_MT102RqType();
        request.setRequestHeader(requestHeader);
        request.setMT102RqBody(body);
        return MT102Service_MT102RsType.loadFrom(invoke("MT102", request));
    }
}
