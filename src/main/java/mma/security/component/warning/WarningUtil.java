/*
 * Inspects the running app and device and reports boolean findings: signing-certificate digests,
 * package name, installer, data-directory location, user-added CA certificates, su binaries,
 * emulator traits and the system proxy. Most Is/Check methods catch their exceptions and report
 * false, so a failed probe reads as "no problem found". The Remind methods pair a check with a
 * default Chinese message; overloads with fewer arguments fill in context.getPackageName() and
 * that message, then delegate to the full form. The full form calls showAlertDialog only when the
 * check flags a problem, except RemindInstallAntiVirusApp, which always shows it. No state is
 * shared, so calls may come in any order.
 */
package mma.security.component.warning;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Proxy;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Enumeration;

import mma.security.component.cryptography.base64.Base64Util;

/**
 * Several calls below use deprecated platform APIs, such as GET_SIGNATURES, getIssuerDN and
 * Proxy.getHost/getPort, which is why deprecation warnings are silenced.
 */
@SuppressWarnings({"deprecation", "unused"})
public class WarningUtil 
{
	/* ########################################################################################## */
	
	/** 
     * 檢查應用程式的金鑰簽章是否正確
     * @param context Base Context
     * @param md5Main 生產環境的MD5數位指紋
     * @param sha1Main 生產環境的SHA-1數位指紋
     * @return boolean
     */
	public static boolean CheckKeyStoreValidity(Context context, String md5Main, String sha1Main)
	{		
		// Checks the calling app itself by supplying the context's own package name to the
		// four-argument overload.
		return CheckKeyStoreValidity(context, context.getPackageName(), md5Main, sha1Main);
	}
	
	/** 
     * 檢查應用程式的金鑰簽章是否正確
     * @param context Base Context
     * @param packageName 套件名稱
     * @param md5Main 生產環境的MD5數位指紋
     * @param sha1Main 生產環境的SHA-1數位指紋
     * @return boolean
     */
	public static boolean CheckKeyStoreValidity(Context context, String packageName, String md5Main, String sha1Main)
	{
		// Stays false on every failure path, including an unknown package name or an empty
		// signatures array, both of which throw into the catch below.
		boolean isCorrect = false;
		try
		{
			PackageManager pm = context.getPackageManager();		
			PackageInfo pi = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
			Signature[] signs = pi.signatures;
			// Only the first signer is compared; any further signatures on the package are
			// ignored.
			Signature sig = signs[0];
				
			// With neither fingerprint supplied there is nothing to compare against, so the method
			// refuses to report a match rather than passing vacuously.
			if((md5Main == null || "".equals(md5Main)) && (sha1Main == null || "".equals(sha1Main)))
			{				
				return isCorrect;
			}
			
			// A null or empty expected value leaves its flag true, so callers may check just one
			// algorithm.
			boolean md5Flag = true;
			if(md5Main != null && !"".equals(md5Main))
			{
				// Colons are stripped from both sides and the comparison ignores case, so an
				// expected "AB:CD:..." matches a computed "ab:cd:...".
				String md5Result = doFingerprint(sig.toByteArray(), "MD5").replace(":", "");
				if(!md5Main.replace(":", "").equalsIgnoreCase(md5Result)) md5Flag = false;
			}
			boolean shaFlag = true;
			if(sha1Main != null && !"".equals(sha1Main))
			{
				String shaResult = doFingerprint(sig.toByteArray(), "SHA-1").replace(":", "");
				if(!sha1Main.replace(":", "").equalsIgnoreCase(shaResult)) shaFlag = false;
			}			
			
			// Every fingerprint that was supplied must match; one mismatch makes the result false.
			isCorrect = (md5Flag && shaFlag);
		}
		catch(Exception e)
		{
			isCorrect = false;
		}		
		return isCorrect;
	}	
	
	/** 
     * 檢查是否為正確的套件組合
     * @param context Base Context
     * @param packageName 正確的應用程式套件名稱
     * @return boolean
     */
	public static boolean IsCorrectPackage(Context context, String packageName)
	{
		boolean isCorrectPackage = false;
		String PackageName = context.getPackageName();
		
		// Exact, case-sensitive comparison; a null packageName throws here because this method has
		// no try block.
		if(packageName.equals(PackageName))
		{
			isCorrectPackage = true;
		}
		return isCorrectPackage;
	}	
	
	/** 
     * 檢查是否經由Google Play下載安裝應用程式
     * @param context Base Context
     * @return boolean
     */
	public static boolean IsInstallFromGooglePlay(Context context)
	{
		return IsInstallFromGooglePlay(context, context.getPackageName());
	}
	
	/** 
     * 檢查是否經由Google Play下載安裝應用程式
     * @param context Base Context
     * @param packagename 應用程式名稱
     * @return boolean
     */
	public static boolean IsInstallFromGooglePlay(Context context, String packagename) 
	{  
		boolean isInstallFromGooglePlay = false;
		
		try
		{
			PackageManager pm = context.getPackageManager();
			// Returns null when no installer was recorded, for example for an adb install, and
			// throws for an uninstalled package; both end up as false.
			String installer = pm.getInstallerPackageName(packagename);
			isInstallFromGooglePlay = isGooglePlay(installer);
		}
		catch(Exception e)
		{
			isInstallFromGooglePlay = false;
		}
	    return isInstallFromGooglePlay;
	}
	
	/** 
     * 檢查應用程式的安裝位置
     * @param context Base Context
     * @return boolean
     */
	public static boolean IsInstallSandBox(Context context)
	{
		return IsInstallSandBox(context, context.getPackageName());
	}
	
	/** 
     * 檢查應用程式的安裝位置
     * @param context Base Context
     * @param packagename 應用程式名稱
     * @return boolean
     */
	@SuppressLint("SdCardPath")
	public static boolean IsInstallSandBox(Context context, String packagename) 
	{ 		
		boolean isInstallSandBox = false;
		String checkPath;
		try
		{
			ApplicationInfo appinfo = context.getApplicationInfo();
			// The expected primary-user data directory; any other dataDir is first treated as a
			// sandboxed install.
			checkPath = String.format("/data/data/%s", packagename);
			isInstallSandBox = !checkPath.equals(appinfo.dataDir);
			if(isInstallSandBox)
			{
				String checkPath2 = "/data/user/%s/%s";				
				// Secondary users live under /data/user/<id>/; ids 0 to 99 are tried. For dataDir
				// "/data/user/10/com.x" and packagename "com.x" the match at i = 10 clears the
				// flag and stops the loop. A dataDir for a user id of 100 or above is still
				// reported as sandboxed.
				for (int i = 0; i < 100; i++) 
				{
					checkPath = String.format(checkPath2, i, packagename);
					isInstallSandBox = !checkPath.equals(appinfo.dataDir);
					if(!isInstallSandBox) break;
				}
			}
		}
		catch(Exception e)
		{
			isInstallSandBox = false;
		}			
	    return isInstallSandBox;
	}
	
	/** 
     * 檢查是否安裝使用者憑證
     * @param ignoreIssuer 排除的特定CA發行者
     * @return boolean
     */
	public static boolean IsInstallUserCertificate(String[] ignoreIssuer)
	{
		boolean isInstallUserCertificate = false;
        try
        {
        	// The Android system CA store lists both preinstalled and user-added trust anchors
        	// under one keystore.
        	KeyStore ks = KeyStore.getInstance("AndroidCAStore");
        	if (ks == null) return isInstallUserCertificate;

        	// The store must be loaded before aliases can be read; it takes no stream or password.
        	ks.load(null, null);
        	Enumeration<String> aliases = ks.aliases();
        	nextAlias: while (aliases.hasMoreElements())
        	{
	        	// Concatenation turns a null alias into the text "null", so the calls below never
	        	// see null.
	        	String alias = "" + aliases.nextElement();
	        	// Aliases in this store carry a "system" or "user" prefix; only user-added
	        	// certificates are considered.
	        	if (! alias.toLowerCase().startsWith("user")) continue;
	        	// Without an ignore list, the first user certificate is enough to report true.
	        	if (ignoreIssuer == null) return true;
	        	Certificate cert = ks.getCertificate(alias);
	        	// An entry that is not an X.509 certificate cannot be matched by issuer and counts
	        	// as installed.
	        	if (! (cert instanceof X509Certificate)) return true;
	        	
	        	X509Certificate c = (X509Certificate) cert;
	        	// The issuer name is matched with case-sensitive substring tests against each
	        	// ignore string.
	        	String issuerName = c.getIssuerDN().getName();
	
	        	// A user certificate whose issuer contains any ignore string is skipped, and the
	        	// next alias is examined. Any other user certificate returns true.
	        	for (String find : ignoreIssuer)
	        	{
		        	if (issuerName.contains(find))
		        	{
		        		continue nextAlias;
		        	}
        		}
        	    return true;
	      }
        } 
        catch (Exception e) 
        {
        }
        // Reached when the store has no user aliases, all of them were ignored, or an exception
        // occurred.
        return isInstallUserCertificate;
	}
	
	/** 
     * 檢查手機是否為Root裝置
     * @return boolean
     */
	public static boolean IsRootDevice() 
	{
		boolean isRootDevice = false;		
		try
		{
			String[] paths = { "/sbin/", "/system/bin/", "/system/xbin/",
					"/data/local/xbin/", "/data/local/bin/", "/system/sd/xbin/",
					"/system/bin/failsafe/", "/data/local/" };
			// Appends "su" to each directory; for example an existing /system/xbin/su makes the
			// result true, and the first hit ends the search.
			for (String path : paths) 
			{
				if (new File(path + "su").exists()) 
				{
					isRootDevice = true;
					break;
				}
			}
		}
		catch(Exception e)
		{
			isRootDevice = false;
		}
		return isRootDevice;
	}
	
	/** 
     * 檢查手機是否安裝行動模擬器
     * @return boolean
     */
	public static boolean IsInstallEmulator()
	{
        // Any single matching build property or file below is enough to report an emulator.
        boolean result = false;
        
        try 
        {           
            // 以 Build 資訊比對已知的模擬器特徵
            result = (Build.FINGERPRINT.startsWith("generic") ||
                    Build.FINGERPRINT.startsWith("unknown") ||
                    Build.FINGERPRINT.contains("vbox86p") ||
                    Build.FINGERPRINT.contains("vbox86t") ||
                    Build.FINGERPRINT.contains("vbox86tp") ||
                    Build.FINGERPRINT.contains("AMIDuOS") ||
                    Build.FINGERPRINT.contains("Andy") ||
                    Build.FINGERPRINT.contains("TiantianVM") ||
                    Build.FINGERPRINT.endsWith("test-keys") ||
                    Build.MODEL.contains("google_sdk") ||
                    Build.MODEL.contains("Emulator") ||
                    Build.MODEL.contains("Android SDK built for x86") ||
                    Build.MODEL.contains("AMIDuOS") ||
                    Build.MODEL.contains("Andy") ||
                    Build.MODEL.contains("TiantianVM") ||
                    Build.MANUFACTURER.contains("Genymotion") ||
                    Build.MANUFACTURER.contains("Windroy") ||
                    Build.MANUFACTURER.contains("Andy") ||
                    Build.MANUFACTURER.contains("TiantianVM") ||
                    Build.PRODUCT.contains("Andy") ||
                    Build.BRAND.contains("Andy") ||
                    Build.DEVICE.contains("Andy") ||
                    Build.TAGS.contains("test-keys") ||
                    (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")) ||
                    "google_sdk".equals(Build.PRODUCT));
            
            // 以外部儲存空間中已知的模擬器檔案比對
            if (!result && new File(Environment.getExternalStorageDirectory().toString() + File.separatorChar
                    + "windows" + File.separatorChar + "BstSharedFolder").exists())
            {
                result = true;
            }
            // Each further file probe runs only while nothing has matched yet, so at most one
            // positive is ever recorded.
            if (!result)
            {
                File ysLauncher = new File(Environment.getExternalStorageDirectory().toString() + File.separatorChar
                        + "YSLauncher");
                // The directory alone is not enough; Build.USER must also contain the given text.
                if (ysLauncher.exists() && Build.USER.contains("samsung"))
                {
                    result = true;
                }
                // Second pattern for the same directory: Build.USER contains "dpi" and board,
                // display and radio version are all empty strings.
                if (ysLauncher.exists() && Build.USER.contains("dpi") && Build.BOARD.equals("")
                        && Build.DISPLAY.equals("") && Build.getRadioVersion().equals(""))
                {
                    result = true;
                }
            }
            // This directory counts only on a build whose fingerprint contains "userdebug".
            if (!result && new File(Environment.getExternalStorageDirectory().toString() + File.separatorChar
                    + "com.microvirt.guide").exists() && Build.FINGERPRINT.contains("userdebug"))
            {
                result = true;
            }
            
            // 以根目錄中已知的模擬器檔案比對
            if (!result)
            {
                // Relative file names, probed as given; the first one that exists ends the loop.
                String[] known_files = {"fstab.andy", "ueventd.andy.rc"};
                for (String known_file : known_files)
                {
                    if (new File(known_file).exists())
                    {
                        result = true;
                        break;
                    }
                }
            }
        } 
        catch (Exception e)
        {
            // Any exception from a probe makes the whole check report false.
            result = false;
        }
        return result;
    }
	
	/** 
     * 提醒使用者勿連接到非指定的代理伺服器
     * @param context Base Context
     * @param ENcodedProxyServers Array of Base64 encoded ProxyServers
     */
	public static void RemindConnectProxyServer(Context context, String[] ENcodedProxyServers)
	{
		// Default message used when the caller supplies none.
		final String UTF8CODE = "提醒您，為了提升交易安全，請勿使用代理伺服器連線。";
		RemindConnectProxyServer(context, ENcodedProxyServers, UTF8CODE);
	}
	
	/** 
     * 提醒使用者勿連接到非指定的代理伺服器
     * @param context Base Context
     * @param ENcodedProxyServers Array of Base64 encoded ProxyServers
     * @param Message error message
     */
	public static void RemindConnectProxyServer(Context context, String[] ENcodedProxyServers, String Message)
	{
		// The dialog is raised only when a proxy is set and is not on the allowed list.
		if(IsConnectProxyServer(context, ENcodedProxyServers))
		{
			showAlertDialog(context, Message);
		}
	}
	
	/** 
     * 要求使用者正確執行我方的APP
     * @param context Base Context
     * @param packageName 正確的應用程式套件名稱
     */
	public static void RemindCorrectPackage(Context context, String packageName)
	{		
		final String UTF8CODE = "非常抱歉，您目前執行的APP，疑似已經遭到竄改，為提高安全性，建議您移除，謝謝。";		
		RemindCorrectPackage(context, packageName, UTF8CODE);
	}
		
	/** 
     * 要求使用者正確執行我方的APP
     * @param context Base Context
     * @param packageName 正確的應用程式套件名稱
     * @param Message error message
     */
	public static void RemindCorrectPackage(Context context, String packageName, String Message)
	{		
		// A dialog appears only when the running package differs from the expected name.
		if(!IsCorrectPackage(context, packageName))
		{
			showAlertDialog(context, Message);
		}
	}		
	
	/** 
     * 要求安裝防毒軟體
     * @param context Base Context
     */
	public static void RemindInstallAntiVirusApp(Context context) 
	{
		final String UTF8CODE = "為了提升交易安全，系統建議於您於智慧型裝置安裝防毒軟體。";
		RemindInstallAntiVirusApp(context, UTF8CODE);
	}
		
	/** 
     * 要求安裝防毒軟體
     * @param context Base Context
     * @param Message error message
     */
	public static void RemindInstallAntiVirusApp(Context context, String Message) 
	{
		// No check is made; the message is shown on every call.
		showAlertDialog(context, Message);
	}
	
	/** 
     * 要求使用者別安裝行動模擬器環境
     * @param context Base Context
     */
	public static void RemindInstallEmulator(Context context)
	{
		final String UTF8CODE = "提醒您，為了提升交易安全，請於可信任之實體裝置上安裝本系統。";		
		RemindInstallEmulator(context, UTF8CODE);
	}
	
	/** 
     * 要求使用者別安裝行動模擬器環境
     * @param context Base Context
     * @param Message error message
     */
	public static void RemindInstallEmulator(Context context, String Message)
	{		
		// Emulator detection does not need the context, which is used only to host the dialog.
		if(IsInstallEmulator())
		{
			showAlertDialog(context, Message);
		}
	}	
	
	/** 
     * 要求安裝Google Play
     * @param context Base Context
     */
	public static void RemindInstallFromGooglePlay(Context context) 
	{
		final String UTF8CODE = "非常抱歉，您目前執行的APP，並不是由 Google 所提供的『Google 商店』下載，為提高安全性，建議您移除，謝謝。";		
		RemindInstallFromGooglePlay(context, UTF8CODE);
	}
	
	/** 
     * 要求安裝Google Play
     * @param context Base Context
     * @param Message error message
     */
	public static void RemindInstallFromGooglePlay(Context context, String Message)
	{
		// Fills in the calling app's own package so the three-argument form checks its installer.
		RemindInstallFromGooglePlay(context, context.getPackageName(), Message);
	}
	
	/** 
     * 要求安裝Google Play
     * @param context Base Context
     * @param packagename 應用程式名稱
     * @param Message error message
     */
	public static void RemindInstallFromGooglePlay(Context context, String packagename, String Message)
	{
		// A null installer, an unknown package or any other installer all lead to the dialog.
		if(!IsInstallFromGooglePlay(context, packagename))
		{
			showAlertDialog(context, Message);
		}
	}	
	
	/** 
     * 要求使用者別安裝行動沙盒環境
     * @param context Base Context
     */
	public static void RemindInstallSandBox(Context context)
	{
		final String UTF8CODE = "提醒您，為了提升交易安全，請於可信任之原生作業環境上安裝本系統。";
		RemindInstallSandBox(context, UTF8CODE);
	}
	
	/** 
     * 要求使用者別安裝行動沙盒環境
     * @param context Base Context
     * @param Message error message
     */
	public static void RemindInstallSandBox(Context context, String Message)
	{
		// Fills in the calling app's own package before the data-directory comparison.
		RemindInstallSandBox(context, context.getPackageName(), Message);
	}
	
	/** 
     * 要求使用者別安裝行動沙盒環境
     * @param context Base Context
     * @param packagename 應用程式名稱
     * @param Message error message
     */
	public static void RemindInstallSandBox(Context context, String packagename, String Message)
	{		
		// Shown when the data directory matches neither /data/data nor any /data/user/0..99 path
		// for the package.
		if(IsInstallSandBox(context, packagename))
		{
			showAlertDialog(context, Message);
		}
	}	
	
	/** 
     * 要求使用者別去安裝信任的憑證
     * @param context Base Context
     * @param ignoreIssuer 忽略的發行者
     */
	public static void RemindInstallUserCertificate(Context context, String[] ignoreIssuer)
	{
		final String UTF8CODE = "提醒您，您的裝置上安裝了信任的憑證，可能造成第三方可以監控您的網路活動，請您檢查信任的憑證。";
		RemindInstallUserCertificate(context, ignoreIssuer, UTF8CODE);
	}
	
	/** 
     * 要求使用者別去安裝信任的憑證     
     * @param context Base Context
     * @param ignoreIssuer 忽略的發行者
     * @param Message error message
     */
	public static void RemindInstallUserCertificate(Context context, String[] ignoreIssuer, String Message)
	{
		// A null ignore list means every user-added certificate triggers the dialog.
		if(IsInstallUserCertificate(ignoreIssuer))
		{
			showAlertDialog(context, Message);
		}
	}
	
	/** 
     * 要求使用者別使用Root智慧型裝置
     * @param context Base Context
     */
	public static void RemindRootDevice(Context context) 
	{	
		final String UTF8CODE = "系統偵測到您的智慧型裝置疑似已經遭到破解。提醒您這將可能造成交易過程風險的提升。";		
		RemindRootDevice(context, UTF8CODE);
	}
	
	/** 
     * 要求使用者別使用Root智慧型裝置
     * @param context Base Context
     * @param Message error message
     */
	public static void RemindRootDevice(Context context, String Message) 
	{
		// Detection relies only on the presence of an su file in the listed directories.
		if(IsRootDevice())
		{
			showAlertDialog(context, Message);
		}
	}	
			
	/* ########################################################################################## */
	
	/** 
     * 數位指紋運算
     * @param key 原始金鑰值
     * @param algorithm 數位指紋演算法
     * @return 數位指紋
     */
	private static String doFingerprint(byte[] key, String algorithm) 
			throws NoSuchAlgorithmException 
	{
		// Throws NoSuchAlgorithmException for an unknown name; the caller's catch turns that into
		// a false result.
		MessageDigest mdi = MessageDigest.getInstance(algorithm);
		mdi.update(key);
		byte[] fingerprint = mdi.digest();
		String fps = "";
		
		for (int i = 0; i < fingerprint.length; i++) 
		{
			// Bytes are joined with colons, giving the common "0a:ff:..." fingerprint form.
			if (i != 0)
				fps += ":";
			// Masking with 0xFF turns a signed byte into 0 to 255, so byte -1 yields "ff" instead
			// of "ffffffff".
			String fp = Integer.toHexString(0xFF & fingerprint[i]);
			// Single hex digits are left-padded, so 0x0a becomes "0a" and every byte takes exactly
			// two characters.
			if (fp.length() == 1)
				fps += "0";
			fps += fp;
			}
		return fps;
	}	
		
	/** 
     * 檢查安裝來源是否為Google Play官方提供
     * @param installer 安裝來源
     * @return boolean
     */
	private static boolean isGooglePlay(String installer) 
	{
		// Exact match against the Play Store installer package name; the constant-first equals
		// makes a null installer simply false.
		if("com.android.vending".equals(installer))
		{
			return true;
		}				
		return false;
	}
	
	/** 
     * 檢查是否連接到非指定的代理伺服器
     * @param context Base Context
     * @param ENcodedProxyServers Array of Base64 encoded ProxyServers
     * @return boolean
     */
	public static boolean IsConnectProxyServer(Context context, String[] ENcodedProxyServers)
	{
		boolean isConnectProxyServer = false;
		String host = "";

		try 
		{
			// From API 14 the proxy is read from the JVM system properties; older releases use the
			// deprecated Proxy API.
			if (Build.VERSION.SDK_INT >= 14) 
			{
				host = System.getProperty("http.proxyHost");
				String portstr = System.getProperty("http.proxyPort");
				// The host is assigned before the port is parsed, so a malformed port string
				// throws into the catch but leaves the host in place for the check below.
				int port = Integer.parseInt((portstr != null && !"".equals(portstr)?portstr:"-1"));					
			}
			else
			{
				host = Proxy.getHost(context);
				int port = Proxy.getPort(context);		
			}
		}
		catch (Exception e)
		{			
		}
		
		if(host != null && !"".equals(host))
		{
			isConnectProxyServer = true;
			for(String ENcodedProxyServer : ENcodedProxyServers)
			{
				// Empty entries are skipped instead of being decoded, and the comparison is exact
				// and case-sensitive.
				if(!"".equals(ENcodedProxyServer) && host.equals(Base64Util.ConvertFromBase64(ENcodedProxyServer)))
				{
					isConnectProxyServer = false;
					break;
				}
			}			
		}
		return isConnectProxyServer;
	}
			
	/** 
     * 顯示警告訊息
     * @param context Base Context
     * @param Message alert message
     */
	private static void showAlertDialog(Context context, String Message)
	{
		try
		{
			// The context must be able to host a dialog, such as an Activity; if building or
			// showing fails, the exception is swallowed and the caller gets no signal.
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("提示訊息");	
			builder.setMessage(Message);
			// The only button just dismisses the dialog and takes no further action.
			builder.setPositiveButton("確定", new DialogInterface.OnClickListener() 
			{				
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{	dialog.dismiss();	}
			});		
			builder.show();		
		}
		catch(Exception e)
		{
			
		}
	}
}
