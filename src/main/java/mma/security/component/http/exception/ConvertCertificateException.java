/*
 * Checked exception with no cause; getMessage returns a constant key string rather than a detail
 * message.
 */
package mma.security.component.http.exception;

public class ConvertCertificateException extends Exception{
	private static final long serialVersionUID = -7102291422810144158L;

	public ConvertCertificateException(){
		super();
	}
	public String getMessage(){
		return "mtk.exception.CONVERT_CERTIFICATE";
	}
}
