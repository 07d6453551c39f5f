/*
 * Sends one MT300 request through a newly created MT300Service and returns the MT300 response
 * object. The three-argument send takes a ready header. The two-argument send builds one with
 * WebHelper.generateHeader and then calls the three-argument send.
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
import tw.com.rallatia.mingtai.wsdl.obj.MT300RqBody;
import tw.com.rallatia.mingtai.wsdl.obj.MT300Service_MT300RsType;
import tw.com.rallatia.mingtai.wsdl.service.MT300Service;
import tw.com.rallatia.mingtai.wsdl.util.WebHelper;

public class MT300 {

    public static MT300Service_MT300RsType send(Context context,
                                                CommonHeader header,
                                                MT300RqBody body)
            throws SoapFaultException,
            IOException,
            ParserConfigurationException,
            SAXException {

        MT300Service service = new MT300Service();
        // WebHelper.initService prepares the service before serviceRqRs, and each call creates its
        // own service object.
        WebHelper.initService(service);
        return service.serviceRqRs(header, body);
    }


    public static MT300Service_MT300RsType send(Context context,
                                                MT300RqBody body)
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
        // getSimpleName yields "MT300", so renaming the class changes the header input. The extra
        // cryptography exceptions are declared alongside the header generation step, which the
        // other overload lacks.
        return send(context, WebHelper.generateHeader(context, MT300.class.getSimpleName()), body);
    }

}
