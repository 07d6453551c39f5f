/*
 * Checks on a background thread whether a server's TLS certificates match a pinned root
 * certificate, and reports the outcome to a Handler. The constructor copies the settings from a
 * RootCertificatePinningBundle. doInBackground takes a host name and an optional port, runs a TLS
 * handshake, and then applies up to four checks: a peer key tied to the root, the chain's
 * signatures, the leaf's CN, and the peer host name. Results are stored in the shared mMessage
 * field, which onPostExecute completes and sends on the UI thread.
 */
package mma.security.component.certificate.root;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.InvalidKeyException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Principal;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import mma.security.component.certificate.exception.CertificateChainNotFoundException;
import mma.security.component.certificate.exception.HostNameNotFoundException;
import mma.security.component.certificate.exception.RootCertificateNotFoundException;
import mma.security.component.certificate.obj.CertificateObj;
import mma.security.component.certificate.obj.CertificatePinningLevel;
import mma.security.component.certificate.obj.CertificateVerifyIntegrity;
import mma.security.component.certificate.obj.CertificateVerifyType;
import mma.security.component.certificate.obj.RootCertificatePinningBundle;
import mma.security.component.certificate.obj.ServerEnabledProtocol;
import mma.security.component.http.TLSSocketFactory;

public class CertificateTaskWithRoot extends AsyncTask<String, Integer, Boolean> {	
	public static boolean IS_SAVE_CERTIFIVATE_INTO_SQLITE = true;
	
	private Context mContext = null;
	/**
	 * These defaults are all replaced by the constructor with the bundle's values.
	 */
	private CertificatePinningLevel mCertificatePinningLevel = CertificatePinningLevel.Default;
	private String mLocalRootCertificateName = "";
	private String mCN = "";
	/**
	 * This is the source of the pinned root certificate, read once in doInBackground; if it is
	 * null the task reports RootCertificateNotFoundException.
	 */
	private InputStream mRootCaInputStream = null;
	private ServerEnabledProtocol mServerEnabledProtocol = ServerEnabledProtocol.TLSv11_TLSv12;
	
	private CertificateVerifyType mCertificateVerifyType = CertificateVerifyType.Default;
	private CertificateVerifyIntegrity mCertificateVerifyIntegrity = CertificateVerifyIntegrity.Default;
	private String mExtraData = "";
	
	private boolean mIsSave2SQLite = true;
	private Handler mReturnHandler = null;

	private String mHostName = "";
	/**
	 * Replaced by the second execute parameter when one is given; UseFullCheckSolution reuses the
	 * same value for its second connection.
	 */
	private int mPorts = 443;
	
	 /**
	  * The timeout is in milliseconds (30 seconds) and is used for the socket read timeout and for
	  * both timeouts of the HTTPS connection.
	  */
	 private final int mTimeout = 30000;
	
	/**
	 * Written on the worker thread by the handleXxxStatus methods and read in onPostExecute; it
	 * stays null when no return handler was supplied, so nothing is sent.
	 */
	private Message mMessage = null;
	
	//Set parameters from request object
	public CertificateTaskWithRoot(Context _context, RootCertificatePinningBundle bundle){
		this.mContext = _context;
		
		this.mCertificatePinningLevel = bundle.get_mCertificatePinningLevel();
		this.mLocalRootCertificateName = bundle.get_mLocalRootCertificateName();
		this.mCN = bundle.get_mCN();
		this.mRootCaInputStream = bundle.get_mRootCaInputStream();
		this.mServerEnabledProtocol = bundle.get_mServerEnabledProtocol();
		
		this.mCertificateVerifyType = bundle.get_mCertificateVerifyType();		
		this.mCertificateVerifyIntegrity = bundle.get_mCertificateVerifyIntegrity();
		this.mExtraData = bundle.get_mExtraData();
		
		this.mIsSave2SQLite = bundle.is_mIsSave2SQLite();
		this.mReturnHandler = bundle.get_mReturnHandler();
	}
	
	/**
	 * Opens an HTTPS connection to the host and returns the server certificate chain.
	 * @param hostname
	 * @return the server certificates, or null if none were received or the TLS context could not be set up
	 */
	private Certificate[] UseFullCheckSolution(String hostname) throws IOException {
		Certificate[] localCertificates = null;
		
		try{
			HttpsURLConnection urlConnection = (HttpsURLConnection)new URL(String.format("https://%s:%s", hostname, this.mPorts)).openConnection();
			urlConnection.setConnectTimeout(this.mTimeout);
			urlConnection.setReadTimeout(this.mTimeout);
			
			try{
				SSLContext context = SSLContext.getInstance("TLS");
				// Passing null key managers, trust managers and random source makes the context
				// use the platform defaults, so connect() fails with an IOException if the default
				// trust store rejects the server.
				context.init(null, null, null);
				 
				urlConnection.setSSLSocketFactory(new TLSSocketFactory(context.getSocketFactory(), this.mServerEnabledProtocol));
			}
			catch(KeyManagementException e){
				// A null return means "no chain", and callers report it as
				// CertificateChainNotFoundException.
				return null;
			}
			catch(NoSuchAlgorithmException e){
				return null;
			}
			catch(Exception e){
				return null;
			}
				
			urlConnection.connect();
			
			Certificate[] certificates = urlConnection.getServerCertificates();
			// An empty array is treated like no certificates, so null is returned.
			if(null!=certificates && 0<certificates.length){
				localCertificates = certificates;
				certificates = null;
			}			
		}
		catch(Throwable e){
			// Exceptions from connect() propagate to the caller; in doInBackground they land in
			// the catch that clears the level-1 flag.
			throw e;
		}
		
		return localCertificates;
	}
	
	private void handleErrorStatus(int status, Exception e){
		// Only the first error is kept, because later calls see a non-null mMessage and do
		// nothing; without a handler nothing is recorded.
		if(null!=this.mReturnHandler && null==this.mMessage){
			this.mMessage = new Message();
			this.mMessage.what = status;
			
			String errorString = "";
			// Falls back to the exception's toString when the message is null or empty; for
			// example, new Exception() gives "java.lang.Exception".
			if(null!=e.getMessage() && !"".equals(e.getMessage())){
				String tempErrorString = e.getMessage();
				errorString = tempErrorString;
			}
			else{
				String tempErrorString = e + "";
				if(null!=tempErrorString){
					errorString = tempErrorString;
				}
			}
			
			this.mMessage.obj = errorString;
		}
	}
	
	private void handleErrorStatus(Exception e){
		// Integer.MAX_VALUE serves as the generic failure code when a caller gives none.
		this.handleErrorStatus(Integer.MAX_VALUE, e);
	}
	
	private void handleSuccessStatus(){
		if(null!=this.mReturnHandler){
			this.mMessage = new Message();
			// A what of 0 is the value onPostExecute treats as success, and there it replaces obj
			// with the Boolean result.
			this.mMessage.what = 0;
		}
	}

	@Override
	protected Boolean doInBackground(String... params) {
		boolean blnResponse = false;
		
		SSLSocket socket = null;
		PublicKey peerPublicKey = null;
		String serverCN = "";
		
		// params[0] is the host name; a missing or empty value stops the task before any network
		// work.
		String _mHostName = (params.length > 0) ? params[0] : "";
		this.mHostName = _mHostName;
		if(null==_mHostName | "".equals(_mHostName)){
			this.handleErrorStatus(new HostNameNotFoundException());
			return blnResponse;
		}
				
		try{
			// A non-numeric port makes parseInt throw NumberFormatException, which the final
			// catch(Exception) reports.
			int _mPorts = (1 < params.length) ? Integer.parseInt(params[1]) : this.mPorts;
			this.mPorts = _mPorts;
			
			if(null==this.mRootCaInputStream){
				this.handleErrorStatus(new RootCertificateNotFoundException());
				return blnResponse;
			}
			else{	
				//Convert InputStream to certificate
				Certificate rootCertificate = CertificateObj.ConvertInputStream2Certificate(this.mRootCaInputStream);
					
				//Open SSL connection
				SSLSocketFactory sslSocketFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
				socket = (SSLSocket)sslSocketFactory.createSocket(this.mHostName, this.mPorts);
				socket.setEnabledProtocols(this.mServerEnabledProtocol.GetTypeCode());
				socket.setSoTimeout(this.mTimeout);
				// The handshake is forced here so the session's peer certificates can be read;
				// handshake or connection failures surface as IOException below.
				socket.startHandshake();				
				
				Certificate[] peerCertificates = socket.getSession().getPeerCertificates();
				if(null==peerCertificates || 0==peerCertificates.length){
					this.handleErrorStatus(new CertificateChainNotFoundException());
					return blnResponse;
				}
				
				PublicKey pkRootCertificate = rootCertificate.getPublicKey();
				
				//Public Key Level 1 - check public key match
				boolean blnPublicKeyLevelPart01 = false;
				// getPeerCertificates lists the leaf first, so walking from the end starts at the
				// certificate nearest the root. For a chain [leaf, intermediate, root], index 2 is
				// tried first. Under Default, verify throws when the pinned root was not signed by
				// that key, and the loop moves on. Under Equal, a key mismatch skips the
				// certificate, and any other verify type skips every certificate.
				for(int index=(peerCertificates.length-1); 0<=index; index--){
					 PublicKey pkPeerSubPc = peerCertificates[index].getPublicKey();
					 
					 try {
						//Default: root certificate must be signed with the peer key
						 if(CertificateVerifyType.Default == this.mCertificateVerifyType){
							 rootCertificate.verify(pkPeerSubPc);
						 }
						
						//Equal: peer key must equal the root certificate key
						else if(CertificateVerifyType.Equal == this.mCertificateVerifyType){
							if(!pkPeerSubPc.equals(pkRootCertificate)){
								continue;
							}
						}
						
						else{
							continue;
						}
						
						// Once a peer certificate passes, a second, independent HTTPS connection
						// repeats the key check against its own chain; with a non-Default
						// integrity setting the first match is enough.
						try {
							//Full chain check (Equal type): a certificate of a fresh connection must carry the root key
							if(CertificateVerifyIntegrity.Default == this.mCertificateVerifyIntegrity && CertificateVerifyType.Equal == this.mCertificateVerifyType){
								Certificate[] pX509Certificates = this.UseFullCheckSolution(this.mHostName);
								if(null!=pX509Certificates){
									for(int index02=(pX509Certificates.length-1); 0<=index02; index02--){
										PublicKey pkPX509Certificate = pX509Certificates[index02].getPublicKey();										
										
										if(pkPX509Certificate.equals(pkRootCertificate)){
											blnPublicKeyLevelPart01 = true;
											break;
										}
										else{
											continue;
										}		
									}
								}
								else{
									this.handleErrorStatus(new CertificateChainNotFoundException());
									return blnResponse;
								}
								
								pX509Certificates = null;
							}
							
							//Full chain check (Default type): root certificate must be signed by a certificate of a fresh connection
							else if(CertificateVerifyIntegrity.Default == this.mCertificateVerifyIntegrity){
								Certificate[] pX509Certificates = this.UseFullCheckSolution(this.mHostName);
								if(null!=pX509Certificates){
									for(int index02=(pX509Certificates.length-1); 0<=index02; index02--){
										PublicKey pkPX509Certificate = pX509Certificates[index02].getPublicKey();										
										
										try{
											rootCertificate.verify(pkPX509Certificate);
											
											blnPublicKeyLevelPart01 = true;
											break;
										}
										catch(Exception e){
											continue;
										}
									}
								}
								else{
									this.handleErrorStatus(new CertificateChainNotFoundException());
									return blnResponse;
								}
								
								pX509Certificates = null;
							}
							
							else{
								blnPublicKeyLevelPart01 = true;
							}
							
							//The first peer certificate that passes the key check decides the result
							break;
						}
						catch(Exception e){
							// If the second connection throws, the flag is cleared and the loop
							// continues, so the next passing peer certificate opens another
							// connection.
							blnPublicKeyLevelPart01 = false;
						}
					} catch (InvalidKeyException | CertificateException | NoSuchAlgorithmException | NoSuchProviderException | SignatureException e) {
						continue;
					}
					catch(Exception e){
						continue;
					}
				}	
			
				//Public Key Level 2
				boolean blnPublicKeyLevelPart02 = false;
				// Level 2 runs only at the Default pinning level and only after level 1 has
				// passed; other levels skip it.
				if(CertificatePinningLevel.Default == this.mCertificatePinningLevel){	
					if(blnPublicKeyLevelPart01){
						/**
						 * Check certificate chain: each certificate must be signed by the next one
						 */
						peerPublicKey = peerCertificates[peerCertificates.length-1].getPublicKey();
						try {
							// For length 3, [1] is verified with the key of [2], then [0] with the
							// key of [1]; the last certificate is never itself verified, and a
							// chain of one passes without any check.
							for(int index=(peerCertificates.length-2); 0<=index; index--){
								Certificate subCertificate = peerCertificates[index];
								subCertificate.verify(peerPublicKey);
								
								peerPublicKey = subCertificate.getPublicKey();
							}
							
							blnPublicKeyLevelPart02 = true;
						} catch (InvalidKeyException | CertificateException | NoSuchAlgorithmException | NoSuchProviderException | SignatureException e) {
							this.handleErrorStatus(e);
							
							return blnResponse;
						}
						catch(Exception e){
							this.handleErrorStatus(e);
							
							return blnResponse;
						}
					}
				}
				else{
					// Non-Default pinning levels skip levels 2 to 4, but level 1 must still pass.
					blnPublicKeyLevelPart02 = true;
				}		
				
				//Public Key Level 3
				boolean blnPublicKeyLevelPart03 = false;
				if(CertificatePinningLevel.Default != this.mCertificatePinningLevel){
					blnPublicKeyLevelPart03 = true;
				}
				else if(blnPublicKeyLevelPart01 && blnPublicKeyLevelPart02){
					X509Certificate x509Certificate = ((X509Certificate)peerCertificates[0]);
					
					try{
						Principal p = x509Certificate.getSubjectDN();
						// The subject name is split on ',' and then '='. For example,
						// "CN=api.example.com, O=Org" yields ["CN", "api.example.com"], which
						// matches when mCN is "api.example.com". Parts whose value contains '='
						// split into more than two pieces and never match.
						serverCN = p.getName();
						
						for(String item : serverCN.split(",")){
							String[] strings = item.split("=");
							
							if(null!=strings && 2==strings.length && null!=strings[0] && strings[0].trim().equals("CN") && null!=strings[1] && strings[1].trim().equals(this.mCN)){
								blnPublicKeyLevelPart03 = true;
								break;
							}
						}
						
						p = null;
					}
					catch(Exception e){
						this.handleErrorStatus(e);
						
						return blnResponse;
					}
					
					x509Certificate = null;
				}		
				
				//Public Key Level 4
				boolean blnPublicKeyLevelPart04 = false;
				if(CertificatePinningLevel.Default != this.mCertificatePinningLevel){
					blnPublicKeyLevelPart04 = true;
				}
				else if(blnPublicKeyLevelPart01 && blnPublicKeyLevelPart02 && blnPublicKeyLevelPart03){
					SSLSession session = socket.getSession();
					String socketPeerHost = session.getPeerHost();
					
					// The comparison is exact and case-sensitive.
					if(socketPeerHost.equals(this.mHostName)){														
						blnPublicKeyLevelPart04 = true;
					}
				}

				//Check all steps
				if(blnPublicKeyLevelPart01 && blnPublicKeyLevelPart02 && blnPublicKeyLevelPart03 && blnPublicKeyLevelPart04){
					this.handleSuccessStatus();
					
					blnResponse = true;
				}
				else{
					// This runs when any level fails. A message-less Exception records code
					// Integer.MAX_VALUE with "java.lang.Exception", unless an earlier error was
					// already stored.
					this.handleErrorStatus(new Exception());
				}
				
				peerCertificates = null;
			}
		}
		catch(UnknownHostException e){
			this.handleErrorStatus(e);
			
			return blnResponse;
		}
		catch(IOException e){
			this.handleErrorStatus(e);
			
			return blnResponse;
		}
		catch(Exception e){
			this.handleErrorStatus(e);
			
			return blnResponse;
		}
		finally{
			// The socket is closed on every path. A return inside finally replaces whatever value
			// the try block returned, so a close failure yields false.
			if(null!=socket){
				try {
					socket.close();
				} catch (IOException e) {
					this.handleErrorStatus(e);
					
					return false;
				}
			}
			
			peerPublicKey = null;
			
			serverCN = null;
		}
		
		return blnResponse;
	}
	
	
    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        
        // mMessage exists only when a return handler was given, so this branch covers every send.
        if(null!=this.mMessage){
        	Message message = this.mMessage;
        	
        	if(0 == message.what){      		
        		message.obj = result;
        	}
        	else{
        		// A failure keeps its error text as obj, and only falls back to the result (or ""
        		// when the result is null) when no text was stored.
        		message.obj = (null!=message.obj) ? message.obj : ((null==result) ? "" : result);
        	}
        	
        	if(null!=this.mReturnHandler){
        		Bundle bundle = new Bundle();
                // The caller's extra data goes back under the key "mExtraData" in the message's
                // data bundle.
                bundle.putString("mExtraData", this.mExtraData);
                
        		message.setData(bundle);
        		
        		this.mReturnHandler.sendMessage(message);
        	}
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
    
    /**
     * doInBackground never calls publishProgress, so this class's own work never triggers this
     * method.
     */
    @Override
    protected void onProgressUpdate(Integer... values) {
          super.onProgressUpdate(values);
    }
}
