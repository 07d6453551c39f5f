/*
 * Sends one MT302 request over SOAP and returns its typed response. Callers that already hold a
 * CommonHeader use the three-argument send, which creates and initializes an MT302Service and
 * calls serviceRqRs. The two-argument send builds the header through WebHelper.generateHeader,
 * keyed by the name "MT302", and passes it to the other overload. No state is shared between
 * calls.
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
import tw.com.rallatia.mingtai.wsdl.obj.MT302RqBody;
import tw.com.rallatia.mingtai.wsdl.obj.MT302Service_MT302RsType;
import tw.com.rallatia.mingtai.wsdl.service.MT302Service;
import tw.com.rallatia.mingtai.wsdl.util.WebHelper;

public class MT302 {

    public static MT302Service_MT302RsType send(Context context, CommonHeader header, MT302RqBody body)
            throws SoapFaultException, IOException, ParserConfigurationException, SAXException {

        MT302Service service = new MT302Service();
        // Each call gets its own freshly initialized service, so no service instance is reused
        // between sends.
        WebHelper.initService(service);

        return service.serviceRqRs(header, body);

    }

    public static MT302Service_MT302RsType send(Context context, MT302RqBody body)
            throws SoapFaultException, IOException, InvalidAlgorithmParameterException, InvalidKeyException,
                   NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException,
                   NoSuchPaddingException, ParserConfigurationException, SAXException {

        // The crypto exceptions in this throws clause are not declared by the three-argument
        // overload, so they can only come from header generation.
        CommonHeader header = WebHelper.generateHeader(context, MT302.class.getSimpleName());

        return send(context, header, body);

    }

}
