// Stands in for the vendor's native JNI security library (com.mm.android.jni.security, not available from a
// registry). Its three calls do the same jobs as the app's own mma.security...aes.AESUtil, so they hand on to it.
package com.mm.android.jni.security.util;

import mma.security.component.cryptography.aes.AESUtil;

public class MMSecureUtil {

	/** AES/CBC/PKCS7 with a zero IV, Base64 text; "" when it cannot encrypt. */
	public static String nativeEnc(String key, String plain) {
		return AESUtil.AESEncode(key, plain);
	}

	/** "" for null or ""; null when the text is not a cipher text of this key (CrashDao then keeps the stored text). */
	public static String nativeDec(String key, String cipher) {
		String plain = AESUtil.AESDecode(key, cipher);
		if (plain.isEmpty() && cipher != null && !cipher.isEmpty() && !cipher.equals(AESUtil.AESEncode(key, "")))
			return null;
		return plain;
	}

	/** A 32-character (256-bit) key derived from the four strings. */
	public static String getNative256KiKi(String packageName, String version, String secondVer, String deviceId) {
		return AESUtil.GetAES256Key(packageName, version, secondVer, deviceId);
	}
}
