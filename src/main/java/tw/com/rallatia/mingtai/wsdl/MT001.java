/*
 * Sends one MT001 request through a newly created MT001Service and returns the MT001 response
 * object. The three-argument send uses a header supplied by the caller. The two-argument send
 * first builds a header with WebHelper.generateHeader and then calls the three-argument send.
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
import tw.com.rallatia.mingtai.wsdl.obj.MT001RqBody;
import tw.com.rallatia.mingtai.wsdl.obj.MT001Service_MT001RsType;
import tw.com.rallatia.mingtai.wsdl.service.MT001Service;
import tw.com.rallatia.mingtai.wsdl.util.WebHelper;

public class MT001 {
    public static MT001Service_MT001RsType send(Context context,
                                                CommonHeader header,
                                                MT001RqBody body)
            throws SoapFaultException,
            IOException,
            ParserConfigurationException,
            SAXException {

        MT001Service service = new MT001Service();
        // initService runs before serviceRqRs, on a service object that is created for this call
        // only.
        WebHelper.initService(service);
        return service.serviceRqRs(header, body);
    }

    public static MT001Service_MT001RsType send(Context context,
                                                MT001RqBody body)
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
        // getSimpleName yields "MT001", so renaming the class changes the name passed into the
        // header. The cryptography exceptions declared here go beyond the other overload's, and
        // header generation is the only step added.
        return send(context, WebHelper.generateHeader(context, MT001.class.getSimpleName()), body);
    }
}
