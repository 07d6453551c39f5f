/*
 * Sends an MT100 request through a new MT100Service, using a header the caller must supply, and
 * returns the response.
 */
package tw.com.rallatia.mingtai.wsdl;

import android.content.Context;

import com.neurospeech.wsclient.SoapFaultException;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

import tw.com.rallatia.mingtai.wsdl.obj.CommonHeader;
import tw.com.rallatia.mingtai.wsdl.obj.MT100RqBody;
import tw.com.rallatia.mingtai.wsdl.obj.MT100Service_MT100RsType;
import tw.com.rallatia.mingtai.wsdl.service.MT100Service;
import tw.com.rallatia.mingtai.wsdl.util.WebHelper;

public class MT100 {

    public static MT100Service_MT100RsType send(Context context,
                                                CommonHeader header,
                                                MT100RqBody body)
            throws SoapFaultException, IOException, ParserConfigurationException, SAXException {

        MT100Service service = new MT100Service();
        // initService sets up the fresh service before serviceRqRs. Only SOAP, I/O and XML parser
        // exceptions are declared, since no header is generated here.
        WebHelper.initService(service);
        return service.serviceRqRs(header, body);
    }

}
