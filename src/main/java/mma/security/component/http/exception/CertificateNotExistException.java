/*
 * Checked exception that carries no cause; getMessage always returns the same fixed key string.
 */
package mma.security.component.http.exception;

public class CertificateNotExistException extends Exception{
	private static final long serialVersionUID = -2177669408406993724L;

	public CertificateNotExistException(){
		super();
	}
	public String getMessage(){
		return "mtk.exception.CERTIFICATE_NOT_EXIST_ANDROID_TRUSTED_CA_LIST";
	}
}
