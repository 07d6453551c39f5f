/*
 * Handles certificate updates: SaveRenewCertificate decodes a Base64 certificate body into a
 * temporary RenewCA.cer file in the app's files directory, passes that file to
 * CertificateSQLite.InsertCertificate and then deletes it. VerifySign checks an RSA SHA-256
 * signature over a text, using a public key loaded through CertificateObj. Both methods report
 * every failure as false instead of throwing. The temporary file must be gone before writing, and
 * it is removed again after a successful insert.
 */
package mma.security.component.certificate;

import android.content.Context;
import android.util.Base64;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Signature;
import java.security.SignatureException;
import java.security.interfaces.RSAPublicKey;

import mma.security.component.certificate.obj.CertificateObj;

public class CertificateUpdate 
{	
	/**
	 * 儲存要更新的憑證
	 * crt => 內容不含 (-----BEGIN CERTIFICATE----- ...... -----END CERTIFICATE-----)
	 * @param var_context => 
	 * @param var_hostName => 網域
	 * @param var_base64_crt => 所載入的網站憑證
	 * @return
	 *  True/False 是否更新成功
	 */
	public static boolean SaveRenewCertificate(Context var_context, String var_hostName, String var_base64_crt)
	{
		boolean var_bol_rtn = false;		
		BufferedOutputStream var_output = null;
		
		String var_caPath = String.format("%s/%s", var_context.getFilesDir().getPath(), "RenewCA.cer");
		try
		{
			// 先刪除暫存的憑證檔案
			var_bol_rtn = deleteCaFile(var_caPath);
			if (!var_bol_rtn)
			{
				return var_bol_rtn;
			}
			
			// crt replace to cer
			byte[] var_byteArray = Base64.decode(var_base64_crt, 0);
			var_output = new BufferedOutputStream(new FileOutputStream(var_caPath));
			
			var_output.write(var_byteArray);
			var_output.flush();
			var_output.close();
			
			// 將暫存的憑證檔案 (*.cer) 寫入資料庫
			CertificateSQLite var_obj_certificateSQLite = new CertificateSQLite(var_context);
			File var_obj_ca = new File(var_caPath);
			// A false insert returns early and leaves the temporary file in place, and the next
			// call deletes it first.
			var_bol_rtn = var_obj_certificateSQLite.InsertCertificate(var_hostName, new FileInputStream(var_obj_ca));
			if (!var_bol_rtn)
			{
				return var_bol_rtn;
			}
			
			// 更新資料庫當中的憑證後, 刪除這個來源檔案
			var_bol_rtn = deleteCaFile(var_caPath);
		}
		catch (FileNotFoundException fe)
		{
			var_bol_rtn = false;
		}
		catch (IOException ioe)
		{
			var_bol_rtn = false;
		}
		catch (Exception e)
		{
			var_bol_rtn = false;
		}
		finally
		{
			if (var_output != null)
			{
				try 
				{
					var_output.close();
				} 
				catch (IOException e) 
				{
					var_bol_rtn = false;
				}
			}
		}
		
		return var_bol_rtn;
	}
	
	/**
	 * 檢驗 伺服器端 所發布的資訊
	 * @param var_context => 
	 * @param var_source => 未加密的文字
	 * @param var_signedData => Base64 編碼的簽章
	 * @return
	 *  True/False 是否有效
	 */
	public static boolean VerifySign(Context var_context, String var_source, String var_signedData)
	{
		return VerifySign(var_context, "public.key", var_source, var_signedData);
	}
 
	public static boolean VerifySign(Context var_context, String var_keyStoreName, String var_source, String var_signedData)
	{
		boolean var_bol_rtn = false;
		try
		{
			RSAPublicKey var_obj_publicKey = CertificateObj.GetPublicKey(var_context, var_keyStoreName);
			if (var_obj_publicKey != null)
			{
				// Requests SHA256withRSA from the BC provider by name; if that provider is not
				// registered, getInstance throws and the result is false.
				Signature var_signer = Signature.getInstance("SHA256withRSA", "BC");
			    var_signer.initVerify(var_obj_publicKey);
			    // getBytes uses the platform default charset, so the signer and this check must
			    // encode the text the same way.
			    var_signer.update(var_source.getBytes());

			    byte[] var_decodeSignData = Base64.decode(var_signedData, 0);
			    var_bol_rtn = var_signer.verify(var_decodeSignData);
			}
		}
		catch(NoSuchAlgorithmException  nae)
		{
			var_bol_rtn = false;
		}
		catch (NoSuchProviderException ne)
		{
			var_bol_rtn = false;
		}
		catch (InvalidKeyException ne)
		{
			var_bol_rtn = false;
		}	
		catch (SignatureException ne)
		{
			var_bol_rtn = false;
		}
		catch (Exception ne)
		{
			var_bol_rtn = false;
		}
		
		return var_bol_rtn;
	}
	
	private static boolean deleteCaFile(String var_path)
	{
		boolean var_bol_rtn = false;
		File var_obj_file = new File(var_path);		
		// A missing file counts as deleted, so this returns true on a first run and false only
		// when an existing file could not be removed.
		var_bol_rtn = !var_obj_file.exists();
		
		if (!var_bol_rtn)
		{
			var_bol_rtn = var_obj_file.delete();
		}
		
		return var_bol_rtn;
	}
	
}
