/*
 * Sends an MT202 request with a header generated from the class name by WebHelper, and returns the
 * MT202 response.
 */
package tw.com.rallatia.mingtai.wsdl;

import android.content.Context;

import com.neurospeech.wsclient.SoapFaultException;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

import tw.com.rallatia.mingtai.wsdl.obj.MT202RqBody;
import tw.com.rallatia.mingtai.wsdl.obj.MT202Service_MT202RsType;
import tw.com.rallatia.mingtai.wsdl.service.MT202Service;
import tw.com.rallatia.mingtai.wsdl.util.WebHelper;

public class MT202 {

    public static MT202Service_MT202RsType send(Context context, MT202RqBody body)
            throws SoapFaultException,
            IOException,
            InvalidAlgorithmParameterException,
            InvalidKeyException,
            NoSuchAlgorithmException,
            NoSuchProviderException,
            BadPaddingException,
            IllegalBlockSizeException,
            NoSuchPaddingException,
            ParserConfigurationException,
            SAXException {

        MT202Service service = new MT202Service();
        // The service is created and set up for this call alone, and initService comes before any
        // request is made.
        WebHelper.initService(service);
        // "MT202" from getSimpleName goes into header generation, so a class rename alters it.
        // Failures in header building or in the SOAP exchange reach the caller unchanged.
        return service.serviceRqRs(WebHelper.generateHeader(context, MT202.class.getSimpleName()), body);
    }
}
