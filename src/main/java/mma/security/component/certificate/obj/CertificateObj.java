/*
 * Loads RSA public keys packaged in the app's assets and converts certificates between object,
 * byte, Base64 and stream forms. GetPublicKey picks a loader by file extension. A ".key" file is
 * read as raw bytes, while a ".pem" file has its header and footer lines removed and its body
 * Base64-decoded. Both loaders feed an X509EncodedKeySpec into an RSA KeyFactory. The certificate
 * converters pair up: ConvertCertificate2ByteArray and ConvertByteArray2Certificate use Java
 * object serialization, and the Base64 methods wrap that same form. ConvertCertificate2InputStream
 * instead yields the certificate's standard encoding. Errors caught inside these methods become a
 * null result, or an empty string for Base64 output, so callers must check what comes back.
 */
package mma.security.component.certificate.obj;

import android.content.Context;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import mma.security.component.http.HttpsUtil;

public class CertificateObj {
	
	/** SIGN_ALGORITHM */
	public final static String  mSIGN_ALGORITHM = "SHA256withRSA";     
	/** SIGN_PROVIDER */
	public final static String  mSIGN_PROVIDER = "BC";     
	/** PUBLIC_KEY_ALGORITHM */
	public final static String  mPUBLICKEY_ALGORITHM = "RSA";
	/** CIPHER_ALGORITHM */
	public final static String  mCIPHER_ALGORITHM = "RSA/ECB/PKCS1Padding";
	/** 公開金鑰名稱 */
	public final static String mPublicKeyName_key = "public.key";
	/** 公開金鑰名稱 */
	public final static String mPublicKeyName_pem = "public.pem";
	/** Common Name */
	public final static String mCOMMON_NAME = "CN";
	/** HTTPS port number */
	public final static int mHTTPS_PORT = 443;
	/** 更新憑證名稱 */
	public final static String mRenewCertificateName = "RenewCA.cer";
	/** 額外資料說明 */
	public final static String mExtraData = "mExtraData";
	
	
	/**
     * 取得公開金鑰，僅支援 X.509 憑證格式
     * @param _Context
     * @return RSAPublicKey
     */
    @SuppressWarnings("resource")
	public static RSAPublicKey GetPublicKey(Context _Context){ 
    	// Always loads the asset named by mPublicKeyName_key through the raw-bytes loader,
    	// skipping the extension check of the two-argument overload.
    	return GetPublicKeyByKey(_Context, mPublicKeyName_key);
    }
    
    /**
     * 取得公開金鑰，僅支援 X.509 憑證格式
     * @param _Context
     * @return RSAPublicKey
     */
    @SuppressWarnings("resource")
	public static RSAPublicKey GetPublicKey(Context _Context, String _PublicKeyName){ 
    	RSAPublicKey mPublicKey = null;
    	// A null or empty name returns null, and so does a name ending in anything other than
    	// ".key" or ".pem". The suffix test is case-insensitive, so "Server.PEM" goes to the PEM
    	// loader.
    	if(_PublicKeyName != null && !"".equals(_PublicKeyName)){
    		if(_PublicKeyName.toLowerCase().endsWith(".key"))
    			mPublicKey = GetPublicKeyByKey(_Context, _PublicKeyName);
    		else if (_PublicKeyName.toLowerCase().endsWith(".pem"))
    			mPublicKey = GetPublicKeyByPem(_Context, _PublicKeyName);
    	}
    	return mPublicKey;
    }
    
    /**
     * 取得公開金鑰，僅支援 X.509 憑證格式 (*.key)
     * @param _Context
     * @return RSAPublicKey
     */
    @SuppressWarnings("resource")
	private static RSAPublicKey GetPublicKeyByKey(Context _Context, String _PublicKeyName){ 
    	RSAPublicKey mPublicKey = null;
    	InputStream mInputStream = null;
    	ByteArrayOutputStream mByteArrayOutputStream = null;
        try
        {
        	// Opens the file from the app's assets folder. A missing asset throws IOException,
        	// which is caught below and yields null.
        	mInputStream = _Context.getAssets().open(_PublicKeyName);  
        	mByteArrayOutputStream = new ByteArrayOutputStream();
			// Copies the whole asset into memory in 1024-byte chunks. For example, a 2500-byte
			// file takes reads of 1024, 1024 and 452 bytes before read returns -1.
			byte[] b = new byte[1024];
			int length;
			while ((length = mInputStream.read(b)) != -1) {
				mByteArrayOutputStream.write(b, 0, length);
			}
			byte[] pub_key = mByteArrayOutputStream.toByteArray();
			
            KeyFactory mKeyFactory = KeyFactory.getInstance(mPUBLICKEY_ALGORITHM);
            // The bytes must be a DER-encoded X.509 SubjectPublicKeyInfo structure. Anything else
            // makes generatePublic throw InvalidKeySpecException, and the method returns null.
            X509EncodedKeySpec mKeySpec =  new X509EncodedKeySpec(pub_key);
            mPublicKey = (RSAPublicKey) mKeyFactory.generatePublic(mKeySpec);
        }
        catch(IOException IOEx)
        {
            mPublicKey = null;
        }
        catch(InvalidKeySpecException IKSEx)
        {
        	mPublicKey = null;
        }
        catch(NoSuchAlgorithmException NSAEx)
        {
        	mPublicKey = null;
        }
        catch(Exception EX)
        {
        	mPublicKey = null;
        }
        finally{
        	// Runs whether or not parsing succeeded. If closing either stream fails, the result is
        	// discarded even when a key was already built.
        	try{
        		if(mByteArrayOutputStream!=null)
        			mByteArrayOutputStream.close();
        		if(mInputStream!=null)
        			mInputStream.close();
        		mInputStream = null;
            	mByteArrayOutputStream = null;
        	}
        	catch(IOException IOEx)
            {
        		mPublicKey = null;
            }
        	catch(Exception EX)
            {
        		mPublicKey = null;
            }
        }
        return mPublicKey;
    }
    
    /**
     * 取得公開金鑰，僅支援 X.509 憑證格式 (*.pem)
     * @param _Context
     * @return RSAPublicKey
     */
    @SuppressWarnings("resource")
	private static RSAPublicKey GetPublicKeyByPem(Context _Context, String _PublicKeyName){ 
    	RSAPublicKey mPublicKey = null;
    	InputStream mInputStream = null;
        BufferedReader mBufferedReader = null; 
        try
        {
        	mInputStream = _Context.getAssets().open(_PublicKeyName); 
        	// read the public key as a String
        	mBufferedReader = new BufferedReader(new InputStreamReader(mInputStream));
                
	        // removing the header and footer of the public key
            String tline;
            StringBuilder mStringBuilder = new StringBuilder();
            // Rebuilds the Base64 body one line at a time, adding each kept line back with a
            // newline before decoding.
            while ((tline = mBufferedReader.readLine()) != null) {
                if (tline != null) {                                                
                    // The header and footer lines ("BEGIN PUBLIC KEY", "END RSA PUBLIC KEY", ...) are
                    // dropped. Every other line is passed to the Base64 decoder.
                    if (tline.contains("BEGIN ") || tline.contains("END "))
                        continue;
                }
                mStringBuilder.append(tline).append('\n');
            }
             
            // decode the Base64 body of the public key
            byte[] byt =  Base64.decode(mStringBuilder.toString(), Base64.DEFAULT);
            
            KeyFactory mKeyFactory = KeyFactory.getInstance(mPUBLICKEY_ALGORITHM);
            X509EncodedKeySpec mKeySpec =  new X509EncodedKeySpec(byt);
            mPublicKey = (RSAPublicKey) mKeyFactory.generatePublic(mKeySpec);
        }
        catch(IOException IOEx)
        {
        	mPublicKey = null;
        }
        catch(NoSuchAlgorithmException NSAEx)
        {
        	mPublicKey = null;
        }
        catch(InvalidKeySpecException IKSEx)
        {
        	mPublicKey = null;
        }
        catch(Exception EX)
        {
        	mPublicKey = null;
        }
        finally{
        	// Closing the BufferedReader also closes the InputStreamReader and asset stream it
        	// wraps, so the second close acts on an already closed stream.
        	try{
        		if(mBufferedReader!=null)
        			mBufferedReader.close();
        		if(mInputStream!=null)
        			mInputStream.close();
            	mInputStream = null;
            	mBufferedReader = null;
        	}
        	catch(IOException IOEx)
            {
        		mPublicKey = null;
            }
            catch(Exception EX)
            {
            	mPublicKey = null;
            }
        }
        return mPublicKey;
    }
	
	/**
	 * 將 Certificate 轉換為 Base64 String
	 * 
	 * @param _Object
	 * @return String
	 */
	static String ConvertCertificate2Base64String(Certificate _Object) {
		// An empty string, not null, is returned for a null certificate or any conversion failure.
		String mReturn = "";
    	if(_Object != null)
    	{
    		try
    		{
		    	// These bytes are the Java-serialized Certificate object, not its DER encoding.
		    	// The Base64 text can therefore only be turned back into a certificate by
		    	// ConvertBase64String2Certificate.
		    	byte[] mByteArray = ConvertCertificate2ByteArray(_Object); 
		    	if(mByteArray != null)
		    		mReturn = Base64.encodeToString(mByteArray, Base64.DEFAULT);	    		
    		}
    		catch (Exception e) {
    			// 忽略錯誤，回傳空字串
			}
    	}
    	return mReturn;
    }
	
	/**
	 * 將 Base64 String 轉換為 Certificate
	 * 
	 * @param _Object
	 * @return java.security.cert.Certificate
	 */
	static Certificate ConvertBase64String2Certificate(String _Object) {
		java.security.cert.Certificate mReturn = null;
    	if(_Object != null && !"".equals(_Object))
    	{
    		try
    		{
    			// Malformed Base64 makes decode throw IllegalArgumentException, which is caught
    			// and leaves the result null.
    			byte[] mBase64ByteArray = Base64.decode(_Object, Base64.DEFAULT);
		    	if(mBase64ByteArray != null)
		    		mReturn = ConvertByteArray2Certificate(mBase64ByteArray);
    		}
    		catch (Exception e) {
    			// 忽略錯誤，回傳 null
			}
    	}
    	return mReturn;
    }

	/**
	 * 將 Certificate 轉換為 byte[]
	 * 
	 * @param _Object
	 * @return byte[]
	 */
	static byte[] ConvertCertificate2ByteArray(Certificate _Object) {
		byte[] mReturn = null;
    	if(_Object != null)
    	{
	    	ObjectOutputStream mOutputStream  = null;
	    	ByteArrayOutputStream mByteOutput = null;
	        try
	        {
	            mByteOutput   = new ByteArrayOutputStream();
	            mOutputStream = new ObjectOutputStream(mByteOutput);
	            // Serializes the certificate object into the in-memory buffer, which toByteArray
	            // then copies out.
	            mOutputStream.writeObject(_Object);
	            mReturn = mByteOutput.toByteArray();
	        }
	        catch(IOException IOEx)
	        {
	        	mReturn = null;
	        }
	        catch(Exception Ex)
	        {
	        	mReturn = null;
	        }
	        finally{
	        	try{
		        	if(mOutputStream!=null)
		        		mOutputStream.close();
		        	if(mByteOutput!=null)
		        		mByteOutput.close();
		        	mOutputStream = null;
		        	mByteOutput = null;
	        	}
	        	catch(IOException IOEx)
	        	{
	        		mReturn = null;
	        	}	
	        }
    	}
    	return mReturn;
    }

	/**
	 * 將 byte[] 轉換為 Certificate
	 * 
	 * @param _Object
	 * @return java.security.cert.Certificate
	 */
	static java.security.cert.Certificate ConvertByteArray2Certificate(byte[] _Object) {
    	java.security.cert.Certificate mCertificate = null;
    	if(_Object != null)
    	{
	    	ObjectInputStream mInputStream  = null;
	    	ByteArrayInputStream mByteInput = null;
	        try
	        {
	        	mByteInput  = new ByteArrayInputStream(_Object);
	        	mInputStream = new ObjectInputStream(mByteInput);
	        	// Expects bytes produced by ConvertCertificate2ByteArray. A serialized object that
	        	// is not an X509Certificate fails the cast with ClassCastException, which is
	        	// caught and gives null.
	        	mCertificate = (X509Certificate)mInputStream.readObject();
	        }
	        catch(IOException IOEx)
	        {
	        	mCertificate = null;
	        }
	        catch(Exception Ex)
	        {
	        	mCertificate = null;
	        }
	        finally{
	        	// A failure while closing also discards a certificate that was already read.
	        	try{
		        	if(mInputStream!=null)
		        		mInputStream.close();
		        	if(mByteInput!=null)
		        		mByteInput.close();
		        	mInputStream = null;
		        	mByteInput = null;
	        	}
	        	catch(IOException IOEx)
	        	{
	        		mCertificate = null;
	        	}	
	        }
    	}
    	return mCertificate;
    }
    
    /**
     * 將 Certificate 轉換為 InputStream
     * @param _Object
     * @return InputStream
     */
    public static InputStream ConvertCertificate2InputStream(Certificate _Object){
    	InputStream mInputStream = null;
    	if(_Object != null)
    	{
    		try
    		{
		    	// getEncoded returns the certificate's standard encoding, DER for X.509. This
		    	// stream suits certificate parsers, unlike the serialized bytes from
		    	// ConvertCertificate2ByteArray.
		    	byte[] mByteArray = _Object.getEncoded(); 
		    	if(mByteArray != null)
		    		mInputStream = new ByteArrayInputStream(mByteArray);
    		}
    		catch (Exception e) {
    			// 忽略錯誤，回傳 null
			}
    	}
        return mInputStream;
    }
    
    /**
     * 將 InputStream 轉換為 Certificate
     * @param _Object
     * @return Certificate
     */
    public static Certificate ConvertInputStream2Certificate(InputStream _Object){
    	Certificate mCertificate = null;
    	if(_Object != null)
    	{
    		try
    		{
	    		// Parsing is handed to HttpsUtil. Any exception it throws is swallowed and null is
	    		// returned.
	    		if(_Object != null)
	    			mCertificate = HttpsUtil.GetCertificateFromInputStream(_Object);
    		}
    		catch (Exception e) {
    			// 忽略錯誤，回傳 null
			}
    	}
        return mCertificate;
    }
    
    /**
     * @Title: GetCertificateFromInputStream
     * @param inputstream
     * @return Certificate 回傳 Certificate from input stream
     */
    public static Certificate GetCertificateFromInputStream(InputStream inputstream) {
    	// Plain alias of ConvertInputStream2Certificate, with the same null-on-failure behaviour.
    	return ConvertInputStream2Certificate(inputstream);
    }
}
