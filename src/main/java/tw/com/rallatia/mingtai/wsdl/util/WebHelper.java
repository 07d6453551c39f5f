/*
 * Builds the common header sent with each SOAP call and sets up service connections.
 * generateHeader takes one millisecond serial number and uses it both as the header's serial and,
 * with the SOAP method name, to make the encrypted vID. The vID key is cut from the method name
 * and serial, and the plain text joins them, so the server can rebuild the key from header fields.
 * initService sets the base URL and 60-second timeouts on a service.
 */
package tw.com.rallatia.mingtai.wsdl.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.drateto.android.phone.util.Android;
import com.neurospeech.wsclient.SoapWebService;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import mma.security.component.diagnostics.Debuk;

import tw.com.rallatia.mingtai.ServerUrls;
import tw.com.rallatia.mingtai.fc.policy.PolicyStore;
import tw.com.rallatia.mingtai.util.NetworkUtil;
import tw.com.rallatia.mingtai.wsdl.obj.CommonHeader;

/**
 * <b>[共用功能]</b>串接Web輔助工具類別
 */
public class WebHelper {

    /**
     * Soap版本
     */
    private static final String MINGTAL_SOAP_VERSION = "1.6";

    /**
     * 產生明台header
     *
     * @param ctx        應用程式上下文Context
     * @param soapMethod 明台Soap方法
     * @return 明台網路共通Header物件
     * @throws UnsupportedEncodingException
     * @throws InvalidAlgorithmParameterException
     * @throws InvalidKeyException
     * @throws NoSuchAlgorithmException
     * @throws NoSuchProviderException
     * @throws BadPaddingException
     * @throws IllegalBlockSizeException
     * @throws NoSuchPaddingException
     */
    public static CommonHeader generateHeader(Context ctx, String soapMethod)
            throws UnsupportedEncodingException, InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException,
            BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        CommonHeader commonHeader = new CommonHeader();
        // Taken once so the header serial and the vID key and plain text all use the same value.
        String txSn = getTxSn();
        commonHeader.setTxSn(txSn);
        commonHeader.setVId(getVId(ctx, soapMethod, txSn));
        commonHeader.setSessionId(PolicyStore.getSessionId());
        commonHeader.setChannel(getChannel());
        commonHeader.setDeviceID(NetworkUtil.getUniquePseudoId(ctx));
        commonHeader.setTxId(soapMethod);
        commonHeader.setVersion(getVersion(ctx));

        Debuk.WriteLine("@@!!!!!!!!", "generateHeader txSn=  " + txSn);
        // getVId runs again just for logging; with a fixed IV and the same inputs it yields the
        // same text that was stored.
        Debuk.WriteLine("@@!!!!!!!!", "generateHeader vid=  " + getVId(ctx, soapMethod, txSn));
        Debuk.WriteLine("@@!!!!!!!!", "generateHeader Channel=  " + getChannel());
        Debuk.WriteLine("@@!!!!!!!!", "generateHeader MobileUtil.getNewNewUniquePsuedoID(ctx)=  "
                + NetworkUtil.getUniquePseudoId(ctx));
        Debuk.WriteLine("@@!!!!!!!!", "generateHeader txId=  " + soapMethod);
        Debuk.WriteLine("@@!!!!!!!!", "generateHeader getVersion(ctx)=  " + getVersion(ctx));

        return commonHeader;
    }

    /**
     * 取得明台網路共用Header的Channel屬性值
     *
     * @return Channel屬性值
     */
    public static String getChannel() {
        StringBuffer sb = new StringBuffer();
        // Result is "GPhone;" followed by the device type.
        sb.append("GPhone;").append(NetworkUtil.getDeviceType());
        return sb.toString();
    }

    /**
     * 取得明台網路共用Header的vID密文資料
     *
     * @param ctx     應用程式上下文Context
     * @param plain   vid明文組合字
     * @param soapKey 明台Soap方法
     * @param sn      序號
     * @return AES加密後之密文內容
     * @throws UnsupportedEncodingException
     * @throws InvalidAlgorithmParameterException
     * @throws InvalidKeyException
     * @throws NoSuchAlgorithmException
     * @throws NoSuchProviderException
     * @throws BadPaddingException
     * @throws IllegalBlockSizeException
     * @throws NoSuchPaddingException
     */
    public static String getCiphertext(Context ctx, String plain, String soapKey, String sn)
            throws UnsupportedEncodingException, InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException,
            BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        // Key is the first 3 characters of soapKey, the last 10 of sn, then the last 3 of soapKey,
        // 16 in all. Example: soapKey "GetPolicyList" and sn "1234567890123" give "Get" +
        // "4567890123" + "ist" = "Get4567890123ist". A soapKey shorter than 3 or an sn shorter
        // than 10 characters throws StringIndexOutOfBoundsException.
        StringBuilder key = new StringBuilder();
        key.append(soapKey.substring(0, 3));
        key.append(sn.substring(sn.length() - 10));
        key.append(soapKey.substring(soapKey.length() - 3));

        // Sixteen ASCII characters make a 16-byte AES-128 key.
        return AESUtils.encrypt(key.toString(), plain);
    }

    /**
     * 取得手機的DeviceID (IMEI or ESN)
     *
     * @param ctx application context
     * @return 手機裝置ID
     */
    public static String getDeviceId(Context ctx) {
        TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getDeviceId();
    }


    /**
     * 取得訊息序號
     *
     * @return 訊息丟出當下時間(msec)字串
     */
    public static String getTxSn() {
        // Current epoch milliseconds as 13 decimal digits, enough for the 10-character key suffix;
        // two calls in the same millisecond return the same value.
        return Long.toString(System.currentTimeMillis());
    }

    /**
     * 取得明台網路共用Header的vID
     *
     * @param ctx    應用程式上下文Context
     * @param soapId 明台Soap方法
     * @param sn     訊息序號
     * @return VID
     * @throws UnsupportedEncodingException
     * @throws InvalidAlgorithmParameterException
     * @throws InvalidKeyException
     * @throws NoSuchAlgorithmException
     * @throws NoSuchProviderException
     * @throws BadPaddingException
     * @throws IllegalBlockSizeException
     * @throws NoSuchPaddingException
     */
    public static String getVId(Context ctx, String soapId, String sn)
            throws UnsupportedEncodingException, InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException,
            BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        // Example: "GetPolicyList" with "1234567890123" gives plain text
        // "GetPolicyList1234567890123".
        String plain = soapId + sn;
        return getCiphertext(ctx, plain, soapId, sn);
    }

    /**
     * 取得明台網路共用Header的Version屬性值
     *
     * @param ctx 應用程式上下文Context
     * @return Version屬性值
     */
    public static String getVersion(Context ctx) {
        StringBuilder version = new StringBuilder();
        // Gives the app version name, a semicolon, then the SOAP version "1.6".
        version.append(Android.getAppVersionName(ctx)).append(";").append(MINGTAL_SOAP_VERSION);
        return version.toString();
    }

    /**
     * [KiKi]取得明台網路共用Header的Version屬性值
     *
     * @return Version屬性值
     */
    public static String getVersionForKiKi() {
        // Uses a fixed app version string rather than reading it from the package.
        String version = "3.1.0 20180209132452;" + MINGTAL_SOAP_VERSION;

        Debuk.WriteLine("WebHelper", "@@!!!!!getVersionForKiKi= " + version);

        return version;
    }

    /**
     * 設定網路連線的伺服器網址與Timeout
     *
     * @param webSvc SoapWebService
     * @return 初始設定好的SoapWebService
     */
    public static SoapWebService initService(SoapWebService webSvc) {
        webSvc.setBaseUrl(ServerUrls.getBaseUrl());
        // Both timeouts are 60000 ms, that is 60 seconds.
        webSvc.setSocketTimeout(60000);
        webSvc.setConnectionTimeout(60000);
        // Returns the same instance it was given, so callers can chain the call.
        return webSvc;
    }

}
