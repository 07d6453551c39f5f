/*
 * Checked exception without a cause; getMessage always gives the same constant key string.
 */
package mma.security.component.http.exception;

public class NoCertificateFoundException extends Exception{
	private static final long serialVersionUID = 8270053960387657097L;

	public NoCertificateFoundException(){
		super();
	}
	public String getMessage(){
		return "mtk.exception.NO_CERTIFICATE_FOUND";
	}
}
