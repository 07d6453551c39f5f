/*
 * Sends an MT002 request through a newly created MT002Service. The result read back is only a
 * CommonHeader, with no body type. One send takes the caller's header; the other builds one with
 * WebHelper.generateHeader and passes it on.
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

import tw.com.rallatia.mingtai.wsdl.obj.CommonHeader;
import tw.com.rallatia.mingtai.wsdl.obj.MT002RqBody;
import tw.com.rallatia.mingtai.wsdl.service.MT002Service;
import tw.com.rallatia.mingtai.wsdl.util.WebHelper;

public class MT002 {

    public static CommonHeader send(Context context,
                                    CommonHeader header,
                                    MT002RqBody body)
            throws SoapFaultException,
            IOException,
            ParserConfigurationException,
            SAXException {

        MT002Service service = new MT002Service();
        // WebHelper.initService sets up the service before the request is made, and each call uses
        // a separate service object.
        WebHelper.initService(service);
        return service.serviceRqRs(header, body);
    }

    public static CommonHeader send(Context context, MT002RqBody body)
            throws SoapFaultException, IOException, InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException,
            ParserConfigurationException, SAXException {
        // MT002.class.getSimpleName() gives "MT002", which ties the header to this class name. The
        // extra checked exceptions come in with the header generation step.
        return MT002.send(context, WebHelper.generateHeader(context, MT002.class.getSimpleName()), body);
    }
}
