/*
 * Stores a preloaded certificate for a host through CertificateSQLite and turns every failure into
 * SaveCertificateException, so a normal return always carries true.
 */
package mma.security.component.certificate;

import android.content.Context;

import java.io.InputStream;

import mma.security.component.certificate.exception.SaveCertificateException;

public class CertificateInitial
{
	/**
	 * 將憑證存入資料庫記錄
	 * @param var_context => content
	 * @param var_hostName => 網域
	 * @param var_certificate => 憑證
	 * @return
	 *  Exception 失敗
	 *  True/False 是否成功存入
	 */
	public static boolean SavePreloadCertificate(Context var_context, String var_hostName, InputStream var_certificate) throws SaveCertificateException 
	{
		boolean var_bol_rtn = false;
		try
		{
			CertificateSQLite obj_sqliteCertificate = new CertificateSQLite(var_context);
			var_bol_rtn = obj_sqliteCertificate.InsertCertificate(var_hostName, var_certificate);
		}
		catch (Exception e)
		{
			var_bol_rtn = false;
		}
		
		// A false result and a caught exception both end here, so callers see a failure only as
		// the exception.
		if (!var_bol_rtn)
		{
			throw new SaveCertificateException();
		}
		
		return var_bol_rtn;
	}
	
}
