/*
 * Result of HttpsUtil.CertificateCheckValidity. It holds the certificate when the check passes, or
 * the exception with a null certificate when it fails. The defaults are false and null.
 */
package mma.security.component.http.obj;

import java.security.cert.Certificate;

public class HttpsValidityBundle {
	private boolean _isVaildity = false;
	private Certificate _certificate = null;
	private Exception _exception = null;
	
	public Certificate get_certificate() {
		return _certificate;
	}
	public Exception get_exception() {
		return _exception;
	}
	public boolean is_isVaildity() {
		return _isVaildity;
	}
	public void set_certificate(Certificate _certificate) {
		this._certificate = _certificate;
	}
	public void set_exception(Exception _exception) {
		this._exception = _exception;
	}
	public void set_isVaildity(boolean _isVaildity) {
		this._isVaildity = _isVaildity;
	}
	
	
}
