/*
 * Sends an MT003 request with a header that WebHelper.generateHeader builds from the class name,
 * and returns the MT003 response. No overload accepts a ready-made header.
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

import tw.com.rallatia.mingtai.wsdl.obj.MT003RqBody;
import tw.com.rallatia.mingtai.wsdl.obj.MT003Service_MT003RsType;
import tw.com.rallatia.mingtai.wsdl.service.MT003Service;
import tw.com.rallatia.mingtai.wsdl.util.WebHelper;

public class MT003 {

    public static MT003Service_MT003RsType send(Context context, MT003RqBody body)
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

        MT003Service service = new MT003Service();
        // The service is created and initialized before the header is built, so a failure in
        // header generation is thrown after that setup.
        WebHelper.initService(service);
        // getSimpleName gives "MT003", so renaming the class changes what the header is built
        // from.
        return service.serviceRqRs(WebHelper.generateHeader(context, MT003.class.getSimpleName()), body);
    }
}
