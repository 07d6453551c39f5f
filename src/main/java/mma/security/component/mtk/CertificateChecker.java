package mma.security.component.mtk;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import mma.security.component.certificate.CertificateInitial;
import mma.security.component.certificate.CertificateSQLite;
import mma.security.component.certificate.exception.SaveCertificateException;
import mma.security.component.certificate.obj.RootCertificatePinningBundle;
import mma.security.component.certificate.root.CertificateTaskWithRoot;
import mma.security.component.diagnostics.Debuk;
import mma.security.component.http.HttpsTaskWithCertificate;
import mma.security.component.http.HttpsUtil;
import mma.security.component.http.obj.HttpsTaskBundle;

/**
 * The two public Start methods are the entry points. Each first checks that the bundled local
 * certificate is still valid, and only then starts the pinned HTTPS task. Otherwise it goes to
 * UpdateCertificate.
 */
public class CertificateChecker
{
    /** 
     * 檢查憑證是否過期
     * @param context Base Context
     * @param cerPath Certificate PATH
     * @param domainName checkHost
     * @return boolean
     */	
    private boolean CheckCertValidity(Context context, String cerPath, String domainName)
    {
    	// Every caught exception leaves this false. A certificate that cannot be opened, saved or
    	// parsed is therefore treated like an expired one.
    	boolean isVaildity = false;
        try 
        {			
        	if(CertificateTaskWithRoot.IS_SAVE_CERTIFIVATE_INTO_SQLITE)
        	{
				// 前置作業：存入資料庫
				boolean savaFlag = CertificateInitial.SavePreloadCertificate(context, domainName, context.getAssets().open(cerPath));
				// A failed save stops here, before the SQLite read, so validity is only checked
				// against a row this call has just stored.
				if(!savaFlag) throw new SaveCertificateException();
				// 執行作業：讀取資料庫
				CertificateSQLite crt = new CertificateSQLite(context);	

				// The domain name must match the key used in SavePreloadCertificate above, or the
				// lookup reads a different row.
				isVaildity = crt.CheckSQLiteCertificateValidity(context, domainName);
        	}
        	else
        	{		
				// 執行作業：讀取 Assets
				InputStream localCA = context.getAssets().open(cerPath);
				isVaildity = HttpsUtil.CertificateCheckValidity(localCA).is_isVaildity();				
        	}
		} 
        catch (IOException e) 
        {
			Debuk.WriteLine(e.getMessage());
		} 
        catch (SaveCertificateException e) 
        {
        	Debuk.WriteLine(e.getMessage());
        }
        catch (Exception e) 
        {
			Debuk.WriteLine(e.getMessage());
		}
        return isVaildity;
    }
    
    /** 
     * 開始作業：檢查憑證是否過期，再進行HTTPS Root Certificate Pinning
     * @param context Base Context
     * @param url HTTPS url     
     * @param bundle RootCertificatePinningBundle
     */	
    private void CheckRootCertificatePinning(Context context, String url, RootCertificatePinningBundle bundle)
	{	
		try
		{
			// This shared static flag is assigned before CheckCertValidity and
			// CheckRootCertHandshake run, because both choose the SQLite or Assets branch by
			// reading it. Calls made with differing bundles all share this one flag.
			CertificateTaskWithRoot.IS_SAVE_CERTIFIVATE_INTO_SQLITE = bundle.is_mIsSave2SQLite(); // 判斷憑證是否寫入資料庫	
			// Here the url is passed as the domain name, so for root pinning the SQLite row is
			// keyed by the full url. CheckRootCertHandshake looks it up by the same url.
			boolean isVaildity = CheckCertValidity(context, bundle.get_mLocalRootCertificateName(), url);			
			if(isVaildity)
			{				
				CheckRootCertHandshake(context, url, bundle);				
			}
			else
			{				
				// 更新憑證				
				UpdateCertificate();
			}
		}
		catch(Exception e)
		{
		    Debuk.WriteLine(e.getMessage());
		}		
	}
      
    /** 
     * 更新憑證
     */	
    private void UpdateCertificate()
    {
    	// 不予實作
    }
    
    /** 
     * 執行作業：SQLite 或 Assets，進行HTTPS Root Certificate Pinning
     * @param context Base Context
     * @param url HTTPS url     
     * @param bundle RootCertificatePinningBundle
     */	
    private void CheckRootCertHandshake(Context context, String url, RootCertificatePinningBundle bundle) 
	{				
		try 
		{
			if(CertificateTaskWithRoot.IS_SAVE_CERTIFIVATE_INTO_SQLITE)
			{
				CertificateSQLite crt = new CertificateSQLite(context);				
				InputStream mRootCaStream = crt.GetCertificateInputStream(url);				
				bundle.set_mRootCaInputStream(mRootCaStream);
			}
			else
			{
				bundle.set_mRootCaInputStream(context.getAssets().open(bundle.get_mLocalRootCertificateName()));
			}
			// The root CA stream is placed in the bundle before the task is built, because the
			// task takes it from the bundle.
			new CertificateTaskWithRoot(context, bundle).execute(url);	
		} 		
		catch (IOException e) 
		{
			Debuk.WriteLine(e.getMessage());
		}		
        catch(Exception e)
		{
		    Debuk.WriteLine(e.getMessage());
		}
	}
    
    /** 
     * 開始作業：HTTPS Root Certificate Pinning
     * @param context Base Context
     * @param url HTTPS url
     * @param bundle RootCertificatePinningBundle
     */	
    public void StartCheckRootCertificatePinningTask(Context context, String url, RootCertificatePinningBundle bundle)
    {
    	CheckRootCertificatePinning(context, url, bundle);
    }
    
    /** 
     * 開始作業：HTTPS Certificate Pinning
     * @param context Base Context
     * @param url HTTPS url
     * @param bundle HttpsTaskBundle
     */	
    public void StartHttpsWithCertificatePinningTask(Context context, String url, HttpsTaskBundle bundle)
    {
    	HttpsWithCertificatePinning(context, url, bundle);
    }
    
    /** 
     * 開始作業：檢查憑證是否過期，再進行HTTPS Certificate Pinning
     * @param context Base Context
     * @param url HTTPS url     
     * @param bundle HttpsTaskBundle
     */	
    private void HttpsWithCertificatePinning(Context context, String url, HttpsTaskBundle bundle)
	{	
		try
		{
			CertificateTaskWithRoot.IS_SAVE_CERTIFIVATE_INTO_SQLITE = bundle.is_mIsSave2SQLite(); // 判斷憑證是否寫入資料庫
			// Here the key is the bundle's domain name. GetTelegramData later reads the stored
			// certificate by that same name.
			boolean isVaildity = CheckCertValidity(context, bundle.get_mLocalRootCertificateName(), bundle.get_mDomainName());			
			if(isVaildity)
			{				
				GetTelegramData(context, url, bundle);				
			}
			else
			{				
				// 更新憑證				
				UpdateCertificate();
			}
		}
		catch(Exception e)
		{
		    Debuk.WriteLine(e.getMessage());
		}		
	}
    
    /** 
     * 執行作業：SQLite 或 Assets，進行HTTPS Certificate Pinning
     * @param context Base Context
     * @param url HTTPS url     
     * @param bundle HttpsTaskBundle
     */	
	private void GetTelegramData(Context context, String url, HttpsTaskBundle bundle) 
	{				
		try 
		{
			if(CertificateTaskWithRoot.IS_SAVE_CERTIFIVATE_INTO_SQLITE)
			{
				CertificateSQLite crt = new CertificateSQLite(context);				
				InputStream mRootCaStream = crt.GetCertificateInputStream(bundle.get_mDomainName());
				bundle.set_mCaInputStream(mRootCaStream);
			}
			else
			{
				bundle.set_mCaInputStream(context.getAssets().open(bundle.get_mLocalRootCertificateName()));
			}
			// The CA stream is set on the bundle before the task is built, because the task reads
			// it from there.
			new HttpsTaskWithCertificate(context, bundle).execute(url);	
		} 		
        catch(Exception e)
		{
		    Debuk.WriteLine(e.getMessage());
		}
	}
}
