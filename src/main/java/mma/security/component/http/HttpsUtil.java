package mma.security.component.http;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;

import mma.security.component.http.exception.ConvertCertificateException;
import mma.security.component.http.obj.HttpsValidityBundle;

public class HttpsUtil {
	
	
	/**
	 * Parses the stream as one certificate and checks it against the current time. The bundle
	 * holds either the certificate with validity true, or validity false, a null certificate and
	 * the cause.
	 */
	public static HttpsValidityBundle CertificateCheckValidity(InputStream caInputStream){
		/** Parse CertificateBundle */
		HttpsValidityBundle mHttpsValidityBundle = new HttpsValidityBundle();
		/********Certificate Runtime Use*******/
		X509Certificate x509Certificate = null;
		
		try{
			
		
			/** Read a CA cert stream to produce a Certificate Object */
			Certificate certificate = GetCertificateFromInputStream(caInputStream);
			// Null here means the bytes were not a certificate or closing a stream failed.
			if(certificate==null){
				/** 串流無法轉換成憑證 */
				mHttpsValidityBundle.set_isVaildity(false);
				mHttpsValidityBundle.set_certificate(null);
				mHttpsValidityBundle.set_exception(new ConvertCertificateException());
				return mHttpsValidityBundle;
			}
			/** Cast a certificate object to A X509Certificate Object */
			x509Certificate = (X509Certificate)certificate;


			/** Verify Certificate Expired */
			x509Certificate.checkValidity();
			// Reached only when checkValidity threw nothing, so the certificate is within its
			// dates now.
			mHttpsValidityBundle.set_isVaildity(true);
			mHttpsValidityBundle.set_certificate(certificate);
			mHttpsValidityBundle.set_exception(null);

		}catch(CertificateExpiredException e){
			mHttpsValidityBundle.set_isVaildity(false);
			mHttpsValidityBundle.set_certificate(null);
			mHttpsValidityBundle.set_exception(e);

		}catch(CertificateNotYetValidException e){
			mHttpsValidityBundle.set_isVaildity(false);
			mHttpsValidityBundle.set_certificate(null);
			mHttpsValidityBundle.set_exception(e);

		}finally{
			// Runs on every path, including the early return. The certificate is held in a local
			// variable, so concurrent calls never see each other's certificate.
			if(x509Certificate!=null){
				x509Certificate = null;
			}

		}
		return mHttpsValidityBundle;
	}
	/**
	 * 從InputStream中取出憑證，並關閉串流
	 * 沒有憑證或關閉串流失敗回傳null
	 * 
	 * @param In
	 * @return CERTIFICATE
	 */
	public static Certificate GetCertificateFromInputStream(InputStream In){

			InputStream cf_inputStream = null;
			Certificate certificate = null;

			try{
				// read the CA certificate from the stream to produce a Certificate object
				CertificateFactory cf = CertificateFactory.getInstance("X.509");
				cf_inputStream = new BufferedInputStream(In);
				certificate = cf.generateCertificate(cf_inputStream);
			}catch(CertificateException e){
				// not a certificate: null is returned
				certificate = null;
			}finally{
				if(cf_inputStream!=null){
					try{
						cf_inputStream.close();
					}catch(IOException e){
						certificate = null;
					}
				}
				if(In!=null){
					try{
						In.close();
					}catch(IOException e){
						certificate = null;
					}
				}
			}
			return certificate;
	}
}
