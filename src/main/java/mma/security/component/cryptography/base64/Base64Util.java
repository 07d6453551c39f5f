/*
 * Converts strings to and from Android's DEFAULT Base64, using the Xml.Encoding.UTF_8 charset name
 * for the text bytes. It returns an empty string if that charset lookup fails.
 */
package mma.security.component.cryptography.base64;

import android.annotation.SuppressLint;
import android.util.Base64;
import android.util.Xml;

import java.io.UnsupportedEncodingException;

/**
 * 提供普通的Base64算法加密解密(Android版)
 *
 */
public class Base64Util {
    /** 编码 */
    @SuppressLint("InlinedApi")
    public static String Convert2Base64(String value) {
        String result = "";
        try {
            result = Base64.encodeToString( value.getBytes(Xml.Encoding.UTF_8.name()), Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
        }
        return result;
    }

    /** 解码 */
    @SuppressLint("InlinedApi")
    public static String ConvertFromBase64(String value) {
        String result = "";
        try {
            // Malformed input makes Base64.decode throw IllegalArgumentException, which is not
            // caught here and reaches the caller.
            result =  new String(Base64.decode(value,Base64.DEFAULT),Xml.Encoding.UTF_8.name());
        } catch (UnsupportedEncodingException e) {
        }
        return result;
    }

}
