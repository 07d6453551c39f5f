/*
 * Sends one MT303 request over SOAP and returns its typed response. The three-argument send makes
 * a fresh MT303Service, has WebHelper.initService set it up and returns whatever serviceRqRs
 * yields for the header and body. The two-argument send asks WebHelper.generateHeader for a header
 * keyed by "MT303" and then delegates to it. No state survives a call.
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
import tw.com.rallatia.mingtai.wsdl.obj.MT303RqBody;
import tw.com.rallatia.mingtai.wsdl.obj.MT303Service_MT303RsType;
import tw.com.rallatia.mingtai.wsdl.service.MT303Service;
import tw.com.rallatia.mingtai.wsdl.util.WebHelper;

public class MT303 {

    public static MT303Service_MT303RsType send(Context context, CommonHeader header, MT303RqBody body)
            throws SoapFaultException, IOException, ParserConfigurationException, SAXException {

        MT303Service service = new MT303Service();
        // The service is created and initialized per call, so no service instance is reused
        // between sends.
        WebHelper.initService(service);

        return service.serviceRqRs(header, body);

    }

    public static MT303Service_MT303RsType send(Context context, MT303RqBody body)
            throws SoapFaultException, IOException, InvalidAlgorithmParameterException, InvalidKeyException,
                   NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException,
                   NoSuchPaddingException, ParserConfigurationException, SAXException {

        // The crypto checked exceptions appear only on this overload, so any of them can only come
        // from generateHeader.
        CommonHeader header = WebHelper.generateHeader(context, MT303.class.getSimpleName());

        return send(context, header, body);

    }

}
