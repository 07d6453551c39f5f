// Stands in for a ProGuard-shrunk client of Google Play services' SafetyNet device attestation (no registry serves it
// under these names). This host has no attestation service, so every request ends in the error callback and no
// response ever exists: the app's integrity check can never pass here, and Menu shows its own failure warning.
package com.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

public class c {

	/** Answers to one request, on the main thread. */
	public interface a {
		void a(int errorCode, String message);

		void a(boolean ctsProfileMatch, boolean basicIntegrity);
	}

	/** One attestation result. None is made on this host (see above). */
	public static final class b {
		private boolean ctsProfileMatch;
		private boolean basicIntegrity;
		private String apkPackageName;
		private String apkDigestSha256;
		private String[] apkCertificateDigestSha256;
		private String nonce;

		private b() {
		}

		public boolean isCtsProfileMatch() {
			return ctsProfileMatch;
		}

		public boolean isBasicIntegrity() {
			return basicIntegrity;
		}

		public boolean f() {
			return isCtsProfileMatch();
		}

		public boolean g() {
			return isBasicIntegrity();
		}

		public String getApkPackageName() {
			return apkPackageName;
		}

		public String getApkDigestSha256() {
			return apkDigestSha256;
		}

		public String[] getApkCertificateDigestSha256() {
			return apkCertificateDigestSha256;
		}

		public String getNonce() {
			return nonce;
		}
	}

	/** The key would go to the attestation service, which this host does not have. */
	public c(String apiKey) {
	}

	/** Starts a request; like a real one, the answer arrives later on the main thread. */
	public void a(Context context, final a callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.a(ConnectionResult.API_UNAVAILABLE, "SafetyNet attestation is not available on this device");
			}
		});
	}

	/** The last result; null, as no request succeeds here. */
	public b a() {
		return null;
	}

	public b getResponse() {
		return a();
	}
}
