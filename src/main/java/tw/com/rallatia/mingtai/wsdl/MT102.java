/*
 * Sends an MT102 request and returns the MT102 response, always with a header that
 * WebHelper.generateHeader builds from the class name.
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

import tw.com.rallatia.mingtai.wsdl.obj.MT102RqBody;
import tw.com.rallatia.mingtai.wsdl.obj.MT102Service_MT102RsType;
import tw.com.rallatia.mingtai.wsdl.service.MT102Service;
import tw.com.rallatia.mingtai.wsdl.util.WebHelper;

public class MT102 {

    public static MT102Service_MT102RsType send(Context context, MT102RqBody body)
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

        MT102Service service = new MT102Service();
        // A separate MT102Service is created and initialized by WebHelper for each call, before
        // the header is built.
        WebHelper.initService(service);
        // The header input is "MT102" from getSimpleName, so renaming the class changes it. Header
        // or SOAP failures propagate to the caller.
        return service.serviceRqRs(WebHelper.generateHeader(context, MT102.class.getSimpleName()), body);
    }
}
