/*
 * Keeps one certificate per host name in an SQLite table, storing each one as a Java-serialized
 * object in a BLOB. InsertCertificate turns a stream into a Certificate and hands it to InsertCA.
 * InsertCA adds a row, or replaces the stored certificate only when the new one expires later.
 * Reads go through GetCertificate, which deserializes the BLOB back to an X509Certificate, and the
 * stream and validity helpers build on it. Private overloads take a flag that decides whether they
 * close the database, so InsertCA can call them without closing the handle it still writes with.
 */
package mma.security.component.certificate;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Date;

import mma.security.component.certificate.obj.CertificateObj;
import mma.security.component.http.HttpsUtil;

/**
 * 主要是載入資料庫記錄
 * 憑證
 */
public class CertificateSQLite extends SQLiteOpenHelper 
{
	private static final String mDBNAME = "MtkApp.db";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on databases created with a lower
	 * value.
	 */
	private static final int mDBVESION = 1;
	
	// 憑證
	private static final String _mCaTableName = "Certificate";
	
	// application context
	private Context _ctx = null;
	
	public CertificateSQLite(Context var_context) 
	{
		super(var_context, mDBNAME, null, mDBVESION);
		this._ctx = var_context;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db)
	{
		try
		{
			// _id, _HOSTNAME, _CETTIFACATE
			String var_sql = "CREATE TABLE IF NOT EXISTS "
					+ _mCaTableName
					+ "( _id INTEGER PRIMARY KEY AUTOINCREMENT, _HOSTNAME NVARCHAR(100), _CETTIFACATE BLOB );";
			
			db.execSQL(var_sql);
		}
		catch (Exception e)
		{
			e.getMessage();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		try
		{
			// On a version change every stored certificate is discarded along with the table.
			String var_sql = "DROP TABLE " + _mCaTableName;
			db.execSQL(var_sql);	
		}
		catch (Exception e)
		{
		}
	}
	
	/**
	 * Closes the handle only if it exists and is still open, so a null or already closed handle is
	 * ignored.
	 */
	private void CloseDB(SQLiteDatabase var_obj_db)
	{
		if(var_obj_db != null)
		{
			if (var_obj_db.isOpen()) 
			{
				var_obj_db.close();
			}
		}
		System.gc();
	}
	
	/**
	 * 記錄憑證
	 * @param var_hostName => 網域
	 * @param var_certificate => 憑證內容
	 * @return
	 *  True/False 是否成功記錄
	 */
	private boolean InsertCA(String var_hostName, Certificate var_certificate) 
	{
		boolean var_bol_rtn = false;
		if (var_certificate == null)
		{
			return var_bol_rtn;
		}
		
		 
		ObjectOutputStream var_out = null;  
		ByteArrayOutputStream var_baos = null;
		
		SQLiteDatabase var_obj_db = getWritableDatabase();;
		try 
		{
			int var_int_udpate_cnt = 0;
			Date var_memory_date = null;
			Date var_convert_date = null;
			 
			// The lookup passes false, so it leaves open the database this method still writes to,
			// because SQLiteOpenHelper reuses its open database for both calls.
			Certificate var_memory_certificate = GetCertificate(var_hostName, false);
			// Expiry dates are compared only when both certificates are X.509; otherwise both
			// dates stay null and no update can happen.
			if (var_memory_certificate != null 
					&& var_memory_certificate instanceof X509Certificate
					&& var_certificate instanceof X509Certificate)
			{
				var_memory_date = ((X509Certificate)var_memory_certificate).getNotAfter();
				var_convert_date = ((X509Certificate)var_certificate).getNotAfter();
			}
			 
			var_baos = new ByteArrayOutputStream();
			var_out = new ObjectOutputStream(var_baos);
			// The certificate is stored with Java object serialization, not as its encoded bytes,
			// and GetCertificate reads it back the same way.
			var_out.writeObject(var_certificate);
			byte[] var_byArray = var_baos.toByteArray();
			
			ContentValues var_obj_value = new ContentValues();				
			var_obj_value.put("_CETTIFACATE", var_byArray);
			// Replaces the row only if the new certificate expires later: a stored notAfter one
			// year ahead against a new one two years ahead updates the row, while an equal or
			// earlier date leaves it unchanged.
			if (var_memory_date != null 
					&& var_convert_date != null 
					&& var_convert_date.after(var_memory_date))
			{
				var_int_udpate_cnt = var_obj_db.update(_mCaTableName, 
						var_obj_value, 
						"_HOSTNAME = ?", 
						new String[] {var_hostName});
			}
			
			// 只能有一筆
			if (var_int_udpate_cnt == 0 
					&& !CheckCertificateCount(var_hostName, false))
			{	
				var_obj_value = new ContentValues();
				var_obj_value.put("_HOSTNAME", var_hostName);				
				var_obj_value.put("_CETTIFACATE", var_byArray);
				var_obj_db.insert(_mCaTableName, null, var_obj_value);
			}
			 
			
			var_bol_rtn = true;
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
			// Closes the database on every path, after the nested reads that were told to leave it
			// open.
			CloseDB(var_obj_db);
			try 
			{
				if (var_out != null) { var_out.close(); }
				if (var_baos != null) { var_baos.close(); }
			} 
			catch (IOException e) 
			{
				var_bol_rtn = false;
			}
		}
		
		return var_bol_rtn;
	}
	
	/**
	 * 檢查是否存在憑證
	 * @param var_hostName => 網域
	 * @return
	 *  True/False 是否存在憑證
	 */
	private boolean CheckCertificateCount(String var_hostName, boolean var_is_close)
	{
		boolean var_bol_rtn = false;
		long var_count = 0;
		
		SQLiteDatabase var_obj_db = getReadableDatabase();	;		
		String var_sql = "SELECT COUNT(*) FROM "
				+ _mCaTableName
				+ " WHERE _HOSTNAME = ?";
		try
		{
			SQLiteStatement var_obj_compileStatement = var_obj_db.compileStatement(var_sql);
			var_obj_compileStatement.bindString(1, var_hostName);
			var_count = var_obj_compileStatement.simpleQueryForLong();
			// Any positive count, including duplicate rows, yields true; a failing query falls to
			// the catch and yields false.
			if (0 < var_count)
			{
				var_bol_rtn = true;
			}
		}
		catch (Exception e)
		{
			
		}
		finally
		{
			// Closes only when asked, so the check inside InsertCA keeps the shared handle open.
			if (var_is_close)
			{
				CloseDB(var_obj_db);
			}
		}
		
		return var_bol_rtn;		
	}
	
	public boolean CheckCertificateCount(String var_hostName)
	{
		return CheckCertificateCount(var_hostName, true);
	}
	
	/**
	 * 檢查資料庫記錄中，該網站的憑證是否還在有效期限內
	 * @param var_context => 
	 * @param var_hostName => 網域
	 * @return
	 *  True/False 是否有效期限內
	 */
	public boolean CheckSQLiteCertificateValidity(Context var_context, String var_hostName)
	{		
		boolean var_bol_rtn = false;
		try
		{
			InputStream var_input_certificate = GetCertificateInputStream(var_hostName);			
			
			// Any exception on the way, from loading the stored certificate to the validity check,
			// ends as false.
			var_bol_rtn = HttpsUtil.CertificateCheckValidity(var_input_certificate).is_isVaildity();
		}
		catch (Exception e)
		{
			// nothing todo 
		}
		
		return var_bol_rtn;
	}
	
	public Certificate GetCertificate(String var_hostName)
	{
		return GetCertificate(var_hostName, true);
	}
	
	private Certificate GetCertificate(String var_hostName, boolean var_is_close)
	{
		byte[] var_byArray = null;
		
		SQLiteDatabase var_obj_db = getReadableDatabase();
		ByteArrayInputStream var_bais = null;
		ObjectInputStream var_in = null;
		
		X509Certificate var_x509Certificate = null;
		try 
		{			
			Cursor var_obj_cursor = var_obj_db.rawQuery(
					"SELECT _CETTIFACATE FROM " 
					+ _mCaTableName 
					+ " WHERE _HOSTNAME = ?", 
					new String[] {var_hostName});
			// Only the first matching row is read; a host with no row or with a null BLOB leaves
			// the array null, and the method returns null.
			if (!var_obj_cursor.isClosed() 
					&& var_obj_cursor.moveToFirst() 
					&& var_obj_cursor.getCount() > 0)
			{
				if (var_obj_cursor.getBlob(var_obj_cursor.getColumnIndex("_CETTIFACATE")) != null) { var_byArray = var_obj_cursor.getBlob(var_obj_cursor.getColumnIndex("_CETTIFACATE")); }
			}
			var_obj_cursor.close();
			var_obj_cursor = null;
				
			if (var_byArray != null)
			{
				var_bais = new ByteArrayInputStream(var_byArray);
				var_in = new ObjectInputStream(var_bais);
				// A stored object that is not an X509Certificate, or bytes that fail to
				// deserialize, throw here, and the catch returns null.
				var_x509Certificate = (X509Certificate)var_in.readObject();
			}
			
		} 
		catch (Exception e) 
		{
			var_x509Certificate = null;
		} 
		finally 
		{
			if (var_is_close)
			{
				CloseDB(var_obj_db);
			}		
			
			try 
			{
				if (var_in != null) { var_in.close(); }
				if (var_bais != null) { var_bais.close(); }
			} 
			catch (IOException e) 
			{
				var_x509Certificate = null;
			}
		}
		return var_x509Certificate;
	}
	
	public InputStream GetCertificateInputStream(String var_hostName)
	{
		InputStream var_input_rtn = null;
		
		try
		{
			Certificate var_certificate = GetCertificate(var_hostName);
			if (var_certificate != null)
			{
				// Turns the deserialized certificate back into a stream through CertificateObj; a
				// missing certificate or any exception gives null.
				var_input_rtn = CertificateObj.ConvertCertificate2InputStream(var_certificate);
			}
		}
		catch (Exception e)
		{
			// nothing todo
		}
		
		return var_input_rtn;
	}
	
	boolean InsertCertificate(String var_hostName, InputStream var_input_certificate) 
	{
		boolean var_bol_rtn = false;
		// A null stream returns false without opening the database, and any exception during
		// conversion or storage also gives false.
		if (var_input_certificate != null)
		{
			try
			{
				Certificate var_certificate = CertificateObj.ConvertInputStream2Certificate(var_input_certificate);
				var_bol_rtn = InsertCA(var_hostName, var_certificate);
			}
			catch (Exception e)
			{
				// nothing todo
			}
		}
		
		return var_bol_rtn;
	}
}
