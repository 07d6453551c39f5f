/*
 * Encrypts and decrypts strings with native MMSecureUtil calls, using keys built by
 * getNative256KiKi from the package name, a version string, Constants.primaryText and the device
 * id. The one-argument methods use the key for the current version and need setContext first. The
 * Context methods use a key kept encrypted in the MingTai preferences under EnctyptKikiStr, and
 * DynamicVersion records the version it was wrapped for. storeKey writes that entry, and
 * refreshStoredKey rewraps it when the version changes.
 */
package tw.com.rallatia.mingtai.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.mm.android.jni.security.util.MMSecureUtil;

import mma.security.component.diagnostics.Debuk;

import tw.com.rallatia.mingtai.Constants;
import tw.com.rallatia.mingtai.wsdl.util.WebHelper;

public class SecureStore {
	public static String encrypt(String input) {
		return MMSecureUtil.nativeEnc(getCurrentKey(), input);
	}

	public static String encrypt(Context context, String input) {
		return MMSecureUtil.nativeEnc(getStoredKey(context), input);
	}

	public static String decrypt(String input) {
		return MMSecureUtil.nativeDec(getCurrentKey(), input);
	}

	public static String decrypt(Context context, String input) {
		return MMSecureUtil.nativeDec(getStoredKey(context), input);
	}

	/**
	 * 從sharedPreferences中取出並解密
	 */
	private static String getStoredKey(Context context) {
		// The stored entry is decrypted with the current-version key, so this yields the right key
		// only after storeKey or refreshStoredKey ran for the version now in use.
		String appPackageNameStr = context.getApplicationContext()
				.getPackageName();
		String tmpVer = WebHelper.getVersionForKiKi();
		String secondVer = Constants.primaryText;
		String E = NetworkUtil.getDeviceId(context);
		String tmpKiKiStr = MMSecureUtil.getNative256KiKi(appPackageNameStr,
				tmpVer, secondVer, E);

		SharedPreferences sp = context.getSharedPreferences(
				"MingTai", Context.MODE_PRIVATE);
		String encryptedKiKi = sp.getString("EnctyptKikiStr",
				"").trim();
		return MMSecureUtil.nativeDec(tmpKiKiStr, encryptedKiKi);
	}

	/**
	 * 用已儲存版本的key解密已儲存的字串，再用目前版本的key加密
	 */
	private static String reencryptStoredKey(Context context) {
		String appPackageNameStr = context.getApplicationContext()
				.getPackageName();
		String tmpVer = WebHelper.getVersionForKiKi();
		String secondVer = Constants.primaryText;
		String E = NetworkUtil.getDeviceId(context);
		String tmpKiKiStr = MMSecureUtil.getNative256KiKi(appPackageNameStr,
				tmpVer, secondVer, E);

		SharedPreferences sp = context.getSharedPreferences(
				"MingTai", Context.MODE_PRIVATE);

		String appPackageNameStr2 = context.getApplicationContext()
				.getPackageName();
		String tmpVer2 = sp
				.getString("DynamicVersion", "").trim();
		String secondVer2 = Constants.primaryText;
		String E2 = NetworkUtil.getDeviceId(context);

		// Old wrapping key: built from the same inputs, except that the version comes from
		// DynamicVersion, the one the entry was last wrapped for.
		String tmpKiKiStr2 = MMSecureUtil.getNative256KiKi(appPackageNameStr2,
				tmpVer2, secondVer2, E2);

		String VersionWithVersionStr = MMSecureUtil.nativeDec(tmpKiKiStr2, sp
				.getString("EnctyptKikiStr", "").trim());
		// Rewraps the unwrapped stored key under the current-version key; the key itself does not
		// change, so strings already encrypted with it stay readable.
		return MMSecureUtil
				.nativeEnc(tmpKiKiStr, VersionWithVersionStr);
	}

	private static String encryptVersionKey(Context context) {
		String appPackageNameStr = context.getApplicationContext()
				.getPackageName();
		String tmpVer = WebHelper.getVersionForKiKi();
		String secondVer = Constants.primaryText;
		String E = NetworkUtil.getDeviceId(context);
		String tmpKiKiStr = MMSecureUtil.getNative256KiKi(appPackageNameStr,
				tmpVer, secondVer, E);

		String appPackageNameStr2 = context.getApplicationContext()
				.getPackageName();
		// The stored key is itself a getNative256KiKi result with Constants.secondaryText in the
		// version slot, so it does not depend on the app version; only its wrapping key does.
		String tmpVer2 = Constants.secondaryText;
		String secondVer2 = Constants.primaryText;
		String E2 = NetworkUtil.getDeviceId(context);
		String tmpKiKiStr2 = MMSecureUtil.getNative256KiKi(appPackageNameStr2,
				tmpVer2, secondVer2, E2);

		return MMSecureUtil.nativeEnc(tmpKiKiStr, tmpKiKiStr2);
	}

	/**
	 * When the stored version differs from the current one, the stored value
	 * is decrypted with the key of the stored version and encrypted again with
	 * the key of the current version.
	 */
	public static void refreshStoredKey(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				"MingTai", Context.MODE_PRIVATE);
		Debuk.WriteLine("KikiUtil", "@@!!!!DYNAMIC_VERSION: "
				+ sp.getString("DynamicVersion", ""));
		Debuk.WriteLine("KikiUtil", "@@!!!!getVersionForKiKi(): "
				+ WebHelper.getVersionForKiKi());

		// Compared case-insensitively; on a mismatch, the entry and DynamicVersion are written in
		// one commit, so the next check finds them equal.
		if (!WebHelper.getVersionForKiKi().equalsIgnoreCase(
				sp.getString("DynamicVersion", ""))) {
			sp.edit()
					.putString("EnctyptKikiStr",
							reencryptStoredKey(context))
					.putString("DynamicVersion",
							WebHelper.getVersionForKiKi()).commit();
		}
	}

	public static void storeKey(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				"MingTai", Context.MODE_PRIVATE);
		// Overwrites any existing entry with a new wrap of the derived key and stamps
		// DynamicVersion with the current version.
		sp.edit().putString("EnctyptKikiStr",
				encryptVersionKey(context))
				.putString("DynamicVersion",
						WebHelper.getVersionForKiKi()).commit();
	}

	private static Context appContext = null;

	/**
	 * Must run before encrypt(String) or decrypt(String), because getCurrentKey dereferences this
	 * static field and throws while it is null.
	 */
	public static void setContext(Context context) {
		appContext = context;
	}

	private static String getCurrentKey() {
		String appPackageNameStr = appContext.getApplicationContext().getPackageName();
		String tmpVer = WebHelper.getVersionForKiKi();
		String secondVer = Constants.primaryText;
		String E = NetworkUtil.getDeviceId(appContext);
		return MMSecureUtil.getNative256KiKi(appPackageNameStr,
				tmpVer, secondVer, E);
	}
}
