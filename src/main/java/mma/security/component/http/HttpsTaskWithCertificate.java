/*
 * Runs one HTTP or HTTPS request in the background for the URL passed as the first execute
 * parameter. The constructor copies all settings from an HttpsTaskBundle. doInBackground first
 * checks the URL scheme against the protocol level. When certificate binding applies, it builds an
 * SSLContext that trusts only the certificate read from the supplied stream. It then opens the
 * connection and applies timeouts, method, headers and body, and reads the response only on HTTP
 * 200. The outcome is recorded in mMessage, where the first error wins, and onPostExecute fills in
 * obj and sends it to the return handler; with no handler, no status is ever reported.
 */
package mma.security.component.http;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.Principal;
import java.security.cert.CertificateException;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManagerFactory;
import javax.security.cert.CertificateExpiredException;
import javax.security.cert.CertificateNotYetValidException;

import mma.security.component.certificate.obj.ServerEnabledProtocol;
import mma.security.component.http.exception.CertificateNotExistException;
import mma.security.component.http.exception.HostnameVerifierWithHostNameErrorException;
import mma.security.component.http.exception.NoCertificateFoundException;
import mma.security.component.http.exception.UrlIsEmptyException;
import mma.security.component.http.exception.UrlProtocalException;
import mma.security.component.http.obj.HostnameVerifierLevel;
import mma.security.component.http.obj.HttpsTaskBundle;
import mma.security.component.http.obj.HttpsTaskResult;
import mma.security.component.http.obj.HttpsURLConnectionProperty;
import mma.security.component.http.obj.HttpsValidityBundle;
import mma.security.component.http.obj.RequestMethod;
import mma.security.component.http.obj.TransferProtocolLevel;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class HttpsTaskWithCertificate extends AsyncTask<String, Integer, HttpsTaskResult>
{
	private Context mContext = null;
	private TransferProtocolLevel mTransferProtocolLevel = TransferProtocolLevel.HTTPS;
	private boolean mNeedCertificateBindingWithHttps = true;
	private String mLocalRootCertificateName = "";
	private String mDomainName = null;
	private InputStream mInputStream = null;
	private boolean mIsSave2SQLite = true;
	private Handler mReturnHandler = null;
	private boolean mNeedCheckCertificateExistAndroid = true;
	private HostnameVerifierLevel mUseHostnameVerifierLevel = HostnameVerifierLevel.Default;
	private ServerEnabledProtocol mServerEnabledProtocol = ServerEnabledProtocol.TLSv11_TLSv12;
	private HttpsURLConnectionProperty mCustomHttpsURLConnectionProperty = null;
	/**
	 * Appended verbatim to the URL, and only for GET requests that come with a custom connection
	 * property.
	 */
	private String mGetData = "";
	private String mPostData = "";
	private String mPutData = "";
	/**
	 * Filled in doInBackground before the connection opens. hnv reads it during the handshake, so
	 * it is set whenever hnv runs.
	 */
	private HttpsValidityBundle mHttpsValidityBundle = null;
	private final int TIMEOUTSECONDS = 30;
	/**
	 * Created by the first error, or replaced on success. Later errors leave an existing message
	 * alone, so the first failure is the one reported.
	 */
	private Message mMessage = null;
	/**
	 * Chooses between the bound-certificate HttpsURLConnection path and a plain connection with no
	 * custom SSLContext.
	 */
	private boolean needRunCaPolicy = true;

	// Host name must match the domain; StrictCustom additionally requires a peer certificate whose public key matches the bound certificate
	private HostnameVerifier hnv = new HostnameVerifier()
	{
		// The configured domain, the requested host and the session's peer host must all match,
		// ignoring case; otherwise an error status is recorded and false is returned. Every level
		// except StrictCustom then defers to the strict verifier. StrictCustom walks the peer
		// chain and accepts at the first currently valid certificate whose public key equals the
		// bound certificate's; if none match, it returns false.
		@Override
		public boolean verify(String hostname, SSLSession session)
		{
			boolean isVerifyOk = false;

			if (mDomainName.equalsIgnoreCase(hostname) && mDomainName.equalsIgnoreCase(session.getPeerHost()) && hostname.equalsIgnoreCase(session.getPeerHost())) {
				try {
					switch (mUseHostnameVerifierLevel) {
						case StrictCustom:
							isVerifyOk = false;
							break;

						default:
							return SSLSocketFactory.STRICT_HOSTNAME_VERIFIER.verify(hostname, session);
					}

					if (!isVerifyOk) {
						// An expired or not-yet-valid certificate records an error status and the
						// loop moves to the next one. Only the first such error is kept, because
						// of how handleErrorStatus stores messages.
						for (javax.security.cert.X509Certificate cert : session.getPeerCertificateChain()) {
							try {
								cert.checkValidity();

								if (cert.getPublicKey().equals(((java.security.cert.X509Certificate) mHttpsValidityBundle.get_certificate()).getPublicKey())) {
									return true;
								}
							}
							catch (CertificateExpiredException e) {
								handleErrorStatus(e);
							}
							catch (CertificateNotYetValidException e) {
								handleErrorStatus(e);
							}

						}
					}
				}
				catch (SSLPeerUnverifiedException e) {
					// A peer that cannot be verified leaves isVerifyOk false, so the handshake is
					// rejected, but no status message is recorded.
					e.printStackTrace();
				}
			}
			else {
				handleErrorStatus(new HostnameVerifierWithHostNameErrorException());
			}

			return isVerifyOk;
		}
	};

	/**
	 * Takes the value of the last "O=" component of the issuer name, splitting on commas, and
	 * reports whether any certificate in the device CA store has an issuer DN containing that
	 * text. If no component starts with "O=", issuerO stays empty, every issuer name contains it,
	 * and the first store entry gives true. Any exception, such as a missing store type, gives
	 * false.
	 */
	private boolean CheckCAExistAndroid(Principal s)
	{
		boolean isExist = false;
		String issuerO = "";
		String[] issuer = s.getName().split(",");

		try {
			for (String str : issuer) {
				if (str != null && str.startsWith("O="))
				{
					issuerO = str.substring(2).trim();
				}
			}

			// "AndroidCAStore" is the Android keystore type that exposes the device's system and
			// user CA certificates. load must run before aliases() can be read.
			KeyStore keyStore = java.security.KeyStore.getInstance("AndroidCAStore");

			if (keyStore != null) {
				char[] pwd = null;
				keyStore.load(null, pwd);
				Enumeration<String> aliases = keyStore.aliases();

				while (aliases.hasMoreElements()) {
					String alias = (String) aliases.nextElement();
					java.security.cert.X509Certificate x509Cert = (java.security.cert.X509Certificate) keyStore.getCertificate(alias);

					if (x509Cert.getIssuerDN().getName().contains(issuerO)) {
						isExist = true;
						break;
					}
				}
			}
		}
		catch (Exception e) {

		}

		return isExist;
	}

	/**
	 * Used for HTTP status codes. new Exception() has no message, so obj becomes its toString
	 * text: a 404 records what=404 with obj "java.lang.Exception".
	 */
	private void handleErrorStatus(int code)
	{
		handleErrorStatus(code, new Exception());
	}

	/**
	 * Records only the first status: once mMessage exists, later calls change nothing, and nothing
	 * is recorded at all when there is no return handler.
	 */
	private void handleErrorStatus(int code, Exception exception)
	{
		if (mReturnHandler != null) {
			if (mMessage == null) {
				mMessage = new Message();
				mMessage.what = code;
				// Uses the exception's message, or its toString() when the message is null or
				// empty, so obj is never null here.
				mMessage.obj = ((exception.getMessage() != null && !"".equals(exception.getMessage())) ? exception.getMessage() : "" + exception);
			}
		}
	}

	private void handleErrorStatus(Exception exception)
	{
		// Exceptions use Integer.MAX_VALUE as what, which keeps them apart from HTTP status codes
		// and from 0, which means success.
		handleErrorStatus(Integer.MAX_VALUE, exception);
	}

	/**
	 * Replaces any earlier message with what=0; onPostExecute later sets obj to the result.
	 */
	private void handleSuccessStatus()
	{
		if (mReturnHandler != null) {
			mMessage = new Message();
			mMessage.what = 0;
		}
	}

	/**
	 * Joins lines with no separator, so a body "a\nb" comes back as "ab". Any IOException empties
	 * the builder and returns "". Bytes are decoded with the default charset, because no charset
	 * is given to the reader.
	 */
	private String parseInputStream2String(InputStream is)
	{
		BufferedReader bufferReader = new BufferedReader(new InputStreamReader(is));
		String inputLine;
		StringBuilder response = new StringBuilder();

		try {
			while ((inputLine = bufferReader.readLine()) != null) {
				response.append(inputLine);
			}
		}
		catch (IOException e) {
			response.setLength(0);
		}

		return response.toString();
	}

	/**
	 * Copies every setting from the bundle. mHttpsValidityBundle, mMessage and needRunCaPolicy are
	 * set later, in doInBackground.
	 */
	public HttpsTaskWithCertificate(Context context, HttpsTaskBundle httpsTaskBundle)
	{
		mContext = context;
		mTransferProtocolLevel = httpsTaskBundle.get_mTransferProtocolLevel();
		mNeedCertificateBindingWithHttps = httpsTaskBundle.is_mNeedCertificateBindingWithHttps();
		mDomainName = httpsTaskBundle.get_mDomainName();
		mLocalRootCertificateName = httpsTaskBundle.get_mLocalRootCertificateName();
		mInputStream = httpsTaskBundle.get_mCaInputStream();
		mIsSave2SQLite = httpsTaskBundle.is_mIsSave2SQLite();
		mReturnHandler = httpsTaskBundle.get_mReturnHandler();
		mNeedCheckCertificateExistAndroid = httpsTaskBundle.is_mNeedCheckCertificateExistAndroid();
		mUseHostnameVerifierLevel = httpsTaskBundle.get_mUseHostnameVerifierLevel();
		mServerEnabledProtocol = httpsTaskBundle.get_mServerEnabledProtocol();
		mCustomHttpsURLConnectionProperty = httpsTaskBundle.get_mHttpsURLConnectionProperty();
		mGetData = httpsTaskBundle.get_mGetData();
		mPostData = httpsTaskBundle.get_mPostData();
		mPutData = httpsTaskBundle.get_mPutData();
	}

	/**
	 * Only params[0] is read. The return value is non-null only when the server answers HTTP 200;
	 * every other path returns null, with a status recorded when a handler exists.
	 */
	@Override
	protected HttpsTaskResult doInBackground(String... params)
	{
		HttpsTaskResult rsp = null;

		try {
			String urlAddress = params[0];

			if (urlAddress != null && !"".equals(urlAddress)) {
				switch (mTransferProtocolLevel) {
					case HTTP:
						if (urlAddress.toLowerCase().startsWith("https://")) {
							handleErrorStatus(new UrlProtocalException());
							return rsp;
						}

						needRunCaPolicy = false;
						break;

					case HTTPS:
					default:
						if (urlAddress.toLowerCase().startsWith("http://")) {
							handleErrorStatus(new UrlProtocalException());
							return rsp;
						}

						if (mNeedCertificateBindingWithHttps) {
							needRunCaPolicy = true;

							if (mInputStream == null) {
								handleErrorStatus(new NoCertificateFoundException());
								return rsp;
							}
						}
						else {
							needRunCaPolicy = false;
						}

						break;
				}

				TrustManagerFactory tmf = null;
				KeyStore trustStore = null;
				SSLContext context = null;

				// Builds a TLS context trusting only the supplied certificate. The certificate
				// must pass its validity check first, then the optional issuer check against the
				// device store. It is then placed alone, under alias "ca", in a fresh in-memory
				// KeyStore that backs the trust manager.
				if (needRunCaPolicy == true) {
					context = SSLContext.getInstance("TLS");
					mHttpsValidityBundle = HttpsUtil.CertificateCheckValidity(mInputStream);

					if (mHttpsValidityBundle.is_isVaildity()) {
						if (mNeedCheckCertificateExistAndroid) {
							Principal s = ((java.security.cert.X509Certificate) mHttpsValidityBundle.get_certificate()).getIssuerDN();

							if (!CheckCAExistAndroid(s)) {
								handleErrorStatus(new CertificateNotExistException());
								return rsp;
							}
						}
					}
					else {
						handleErrorStatus(mHttpsValidityBundle.get_exception());
						return rsp;
					}

					trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
					// load(null, null) sets up an empty store; setCertificateEntry throws if the
					// store was never loaded.
					trustStore.load(null, null);
					trustStore.setCertificateEntry("ca", mHttpsValidityBundle.get_certificate());

					tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
					tmf.init(trustStore);

					context.init(null, tmf.getTrustManagers(), null);
				}

				String encodedParams = (mCustomHttpsURLConnectionProperty != null && mCustomHttpsURLConnectionProperty.get_mRequestMethod().name().equals(RequestMethod.GET.name()) && mGetData != null) ? (urlAddress + mGetData) : urlAddress;
				URL obj = new URL(encodedParams);
				HttpURLConnection conn = null;

				if (needRunCaPolicy == true) {
					conn = (HttpsURLConnection) obj.openConnection();
					((HttpsURLConnection) conn).setSSLSocketFactory(new TLSSocketFactory(context.getSocketFactory(), mServerEnabledProtocol));

					// Custom and StrictCustom both install hnv, and only StrictCustom changes its
					// behaviour. Every other level uses the strict hostname verifier directly.
					switch (mUseHostnameVerifierLevel) {
						case Custom:
						case StrictCustom:
							((HttpsURLConnection) conn).setHostnameVerifier(hnv);
							break;

						default:
							((HttpsURLConnection) conn).setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
							break;
					}
				}
				else {
					conn = (HttpURLConnection) obj.openConnection();
				}

				// From here on, a default HttpsURLConnectionProperty stands in when the bundle
				// gave none.
				if (mCustomHttpsURLConnectionProperty == null) {
					mCustomHttpsURLConnectionProperty = new HttpsURLConnectionProperty();
				}

				// The property values are in seconds and the connection expects milliseconds: 30
				// becomes 30000.
				conn.setReadTimeout(mCustomHttpsURLConnectionProperty.get_mReadTimeout() * 1000);
				conn.setConnectTimeout(mCustomHttpsURLConnectionProperty.get_mConnectTimeout() * 1000);

				if (needRunCaPolicy == true) {
					((HttpsURLConnection) conn).setRequestMethod(mCustomHttpsURLConnectionProperty.get_mRequestMethod().name());
				}
				else {
					conn.setRequestMethod(mCustomHttpsURLConnectionProperty.get_mRequestMethod().name());
				}

				conn.setUseCaches(mCustomHttpsURLConnectionProperty.is_mUseCaches());
				conn.setDoInput(mCustomHttpsURLConnectionProperty.is_mDoInput());
				conn.setDoOutput(mCustomHttpsURLConnectionProperty.is_mDoOutput());

				// With no header map, an XML UTF-8 content type and a zh-TW language header are
				// sent. With a ContentValues map, each entry is sent as a header instead, and
				// neither default is added.
				if (mCustomHttpsURLConnectionProperty.get_mRequestProperty() == null) {
					conn.setRequestProperty("Content-Type", "application/xml; charset=utf-8");
					conn.setRequestProperty("Content-Language", "zh-TW");
				}
				else if (mCustomHttpsURLConnectionProperty.get_mRequestProperty() != null) {
					ContentValues map = mCustomHttpsURLConnectionProperty.get_mRequestProperty();

					for (String key : map.keySet()) {
						conn.setRequestProperty(key, map.getAsString(key));
					}
				}

				// The body is mPostData as UTF-8. The exact byte count must be set before
				// getOutputStream, so "é" counts as 2. If DoOutput is false, getOutputStream
				// throws and the IOException catch records it.
				if (mCustomHttpsURLConnectionProperty.get_mRequestMethod().name().equals(RequestMethod.POST.name())) {
					byte[] outputBytes = mPostData.getBytes("UTF-8");
					conn.setFixedLengthStreamingMode(outputBytes.length);

					DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
					wr.write(outputBytes);
					wr.flush();
					wr.close();
				}
				else if (mCustomHttpsURLConnectionProperty.get_mRequestMethod().name().equals(RequestMethod.PUT.name())) {
					// PUT sends mPutData and falls back to mPostData when mPutData is null.
					byte[] outputBytes = (mPutData != null ? mPutData : mPostData).getBytes("UTF-8");
					conn.setFixedLengthStreamingMode(outputBytes.length);

					DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
					wr.write(outputBytes);
					wr.flush();
					wr.close();
				}

				// Only 200 counts as success. Any other code, including 201 or 204, is recorded as
				// the message's what and the result is null.
				if (HttpsURLConnection.HTTP_OK == conn.getResponseCode()) {
					Map<String, List<String>> header = conn.getHeaderFields();
					String response = parseInputStream2String(conn.getInputStream());

					rsp = new HttpsTaskResult();
					rsp.set_mHeader(header);
					rsp.set_mResponse(response);

					handleSuccessStatus();
				}
				else {
					handleErrorStatus(conn.getResponseCode());
					rsp = null;
				}
			}
			else {
				handleErrorStatus(new UrlIsEmptyException());
			}
		}
		catch (java.security.cert.CertificateExpiredException e) {
			handleErrorStatus(e);
		}
		catch (java.security.cert.CertificateNotYetValidException e) {
			handleErrorStatus(e);
		}
		catch (CertificateException e) {
			handleErrorStatus(e);
		}
		catch (FileNotFoundException e) {
			handleErrorStatus(e);
		}
		catch (IOException e) {
			handleErrorStatus(e);
		}
		catch (KeyStoreException e) {
			handleErrorStatus(e);
		}
		catch (NoSuchAlgorithmException e) {
			handleErrorStatus(e);
		}
		catch (KeyManagementException e) {
			handleErrorStatus(e);
		}
		catch (Exception e) {
			handleErrorStatus(e);
		}

		return rsp;
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Integer... values)
	{
		super.onProgressUpdate(values);
	}

	@Override
	protected void onPostExecute(HttpsTaskResult rsp)
	{
		super.onPostExecute(rsp);

		if (mMessage != null) {
			// On success, obj becomes the result. On error, the recorded text is kept, falling
			// back to rsp and then to "". For a 404, what=404 and obj stays "java.lang.Exception".
			mMessage.obj = (mMessage.what == 0) ? rsp : ((mMessage.obj != null) ? mMessage.obj : (rsp != null) ? rsp : "");

			if (mReturnHandler != null) {
				mReturnHandler.sendMessage(mMessage);
			}
		}
	}
}
