/*
 * Checked exception whose getMessage ignores any stored detail and always returns one fixed key
 * string.
 */
package mma.security.component.http.exception;

public class HostnameVerifierWithHostNameErrorException extends Exception{
	private static final long serialVersionUID = -5204544775608433461L;

	public HostnameVerifierWithHostNameErrorException(){
		super();
	}
	public String getMessage(){
		return "mtk.exception.HOSTNAME_VERIFIER_WITH_HOSTNAME_ERROR";
	}
}
