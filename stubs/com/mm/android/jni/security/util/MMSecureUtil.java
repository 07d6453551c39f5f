// Stands in for the vendor's native JNI security library (com.mm.android.jni.security, not available from a
// registry). Its three calls do the same jobs as the app's own mma.security...aes.AESUtil, so they hand on to it.
package com.mm.android.jni.security.util;

import mma.security.component.cryptography.aes.AESUtil;

public class MMSecureUtil {

	/** AES/CBC/PKCS7 with a zero IV, Base64 text; "" when it cannot encrypt. */
	public static String nativeEnc(String key, String plain) {
		return AESUtil.AESEncode(key, plain);
	}

	/** "" when the text cannot be decrypted (also for null or ""). */
	public static String nativeDec(String key, String cipher) {
		return AESUtil.AESDecode(key, cipher);
	}

	/** A 32-character (256-bit) key derived from the four strings. */
	public static String getNative256KiKi(String packageName, String version, String secondVer, String deviceId) {
		return AESUtil.GetAES256Key(packageName, version, secondVer, deviceId);
	}
}
