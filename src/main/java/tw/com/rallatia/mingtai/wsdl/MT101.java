/*
 * Sends an MT101 request and returns the MT101 response. The header is always generated by
 * WebHelper from the class name, since no overload accepts one.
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

import tw.com.rallatia.mingtai.wsdl.obj.MT101RqBody;
import tw.com.rallatia.mingtai.wsdl.obj.MT101Service_MT101RsType;
import tw.com.rallatia.mingtai.wsdl.service.MT101Service;
import tw.com.rallatia.mingtai.wsdl.util.WebHelper;

public class MT101 {
    public static MT101Service_MT101RsType send(Context context, MT101RqBody body)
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

        MT101Service service = new MT101Service();
        // The service object is created and initialized for this call only, before the header is
        // generated.
        WebHelper.initService(service);
        // getSimpleName yields "MT101"; the cryptography exceptions in the throws clause are
        // declared alongside this header generation.
        return service.serviceRqRs(WebHelper.generateHeader(context, MT101.class.getSimpleName()), body);
    }
}
