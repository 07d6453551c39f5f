package tw.com.rallatia.mingtai.wsdl.service;

import com.neurospeech.wsclient.SoapFaultException;

import javax.xml.parsers.ParserConfigurationException;

import tw.com.rallatia.mingtai.wsdl.obj.CommonHeader;
import tw.com.rallatia.mingtai.wsdl.obj.MT003RqBody;
import tw.com.rallatia.mingtai.wsdl.obj.MT003Service_MT003RqType;
import tw.com.rallatia.mingtai.wsdl.obj.MT003Service_MT003RsType;

/**
 * SOAP service of operation MT003.
 */
public class MT003Service extends BaseSoapWebService {

    /**
     * Sends header and body as ns4:MT003RqType to {base url}/MT003.
     * Null when the reply's soap:Body holds no element.
     */
    public MT003Service_MT003RsType serviceRqRs(CommonHeader requestHeader, MT003RqBody body)
            throws SoapFaultException, ParserConfigurationException {
        MT003Service_MT003RqType request = new MT003Service_MT003RqType();
        request.setRequestHeader(requestHeader);
        request.setMT003RqBody(body);
        return MT003Service_MT003RsType.loadFrom(invoke("MT003", request));
    }
}
