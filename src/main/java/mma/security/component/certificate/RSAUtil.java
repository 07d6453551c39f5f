/*
 * Encrypts a string with an RSA public key loaded through CertificateObj, using PKCS#1 padding,
 * and returns the ciphertext in Base64; an empty string stands for any failure, including a
 * missing key.
 */
package mma.security.component.certificate;

import android.content.Context;
import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import mma.security.component.certificate.obj.CertificateObj;

public class RSAUtil 
{
 
	public static String RASEncode(Context var_context, String var_source)
	{
		// Uses public.key as the key store name.
		return RASEncode(var_context, "public.key", var_source);
	}
	
	public static String RASEncode(Context var_context, String var_keyStoreName, String var_source)
	{
		String var_rtn = "";
		
		try 
		{
			RSAPublicKey var_obj_publicKey = CertificateObj.GetPublicKey(var_context, var_keyStoreName);
			if(var_obj_publicKey == null)
			{
				return var_rtn;
			}
			
			Cipher var_cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			var_cipher.init(Cipher.ENCRYPT_MODE, var_obj_publicKey);
			
			// PKCS#1 padding accepts at most the key size in bytes minus 11, so a 2048-bit key
			// takes up to 245 bytes; longer input throws and gives an empty result.
			byte[] var_cipherText = var_cipher.doFinal(var_source.getBytes());
			// Base64.DEFAULT inserts line breaks into longer output, which the receiver has to
			// tolerate.
			var_rtn =  Base64.encodeToString(var_cipherText, Base64.DEFAULT);
		   	
		} 
		catch (NoSuchAlgorithmException e) 
		{
			var_rtn = "";
		} 
		catch (NoSuchPaddingException e) 
		{
			var_rtn = "";
		} 
		catch (InvalidKeyException e) 
		{
			var_rtn = "";
		} 
		catch (IllegalBlockSizeException e) 
		{
			var_rtn = "";
		} 
		catch (BadPaddingException e) 
		{
			var_rtn = "";
		} 
		catch (Exception e) 
		{
			var_rtn = "";
		}
		
		return var_rtn;
		
	}
	 
}
