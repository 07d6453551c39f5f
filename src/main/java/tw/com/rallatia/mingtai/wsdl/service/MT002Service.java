package tw.com.rallatia.mingtai.wsdl.service;

import com.neurospeech.wsclient.SoapFaultException;

import javax.xml.parsers.ParserConfigurationException;

import tw.com.rallatia.mingtai.wsdl.obj.CommonHeader;
import tw.com.rallatia.mingtai.wsdl.obj.MT002RqBody;
import tw.com.rallatia.mingtai.wsdl.obj.MT002Service_MT002RqType;
import tw.com.rallatia.mingtai.wsdl.obj.MT002Service_MT002RsType;

/**
 * SOAP service of operation MT002.
 */
public class MT002Service extends BaseSoapWebService {

    /**
     * Sends header and body as ns4:MT002RqType to {base url}/MT002.
     * Returns only the reply's ResponseHeader, the one part MT002 answers with.
     */
    public CommonHeader serviceRqRs(CommonHeader requestHeader, MT002RqBody body)
            throws SoapFaultException, ParserConfigurationException {
        MT002Service_MT002RqType request = new MT002Service_MT002RqType();
        request.setRequestHeader(requestHeader);
        request.setMT002RqBody(body);
        return MT002Service_MT002RsType.loadFrom(invoke("MT002", request)).getResponseHeader();
    }
}
