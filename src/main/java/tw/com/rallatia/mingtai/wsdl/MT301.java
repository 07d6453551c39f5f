/*
 * Sends one MT301 request over SOAP and returns the typed response. The three-argument send builds
 * an MT301Service, lets WebHelper.initService prepare it and calls serviceRqRs with the given
 * header and body. The two-argument send first gets a header from WebHelper.generateHeader, keyed
 * by the simple class name "MT301", and then delegates. Nothing is kept between calls.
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
import tw.com.rallatia.mingtai.wsdl.obj.MT301RqBody;
import tw.com.rallatia.mingtai.wsdl.obj.MT301Service_MT301RsType;
import tw.com.rallatia.mingtai.wsdl.service.MT301Service;
import tw.com.rallatia.mingtai.wsdl.util.WebHelper;

public class MT301 {

    public static MT301Service_MT301RsType send(Context context, CommonHeader header, MT301RqBody body)
            throws SoapFaultException, IOException, ParserConfigurationException, SAXException {

        MT301Service service = new MT301Service();
        // A new service object is created and initialized on every call, so no service instance is
        // reused across sends.
        WebHelper.initService(service);

        return service.serviceRqRs(header, body);

    }

    public static MT301Service_MT301RsType send(Context context, MT301RqBody body)
            throws SoapFaultException, IOException, InvalidAlgorithmParameterException, InvalidKeyException,
                   NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException,
                   NoSuchPaddingException, ParserConfigurationException, SAXException {

        // The other overload does not declare these crypto exceptions, so they can only arise from
        // generateHeader.
        CommonHeader header = WebHelper.generateHeader(context, MT301.class.getSimpleName());

        return send(context, header, body);

    }

}
