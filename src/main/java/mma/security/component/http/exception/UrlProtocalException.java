/*
 * Checked exception with no cause; getMessage always returns the same constant key string.
 */
package mma.security.component.http.exception;

public class UrlProtocalException extends Exception{
	private static final long serialVersionUID = 5593812561894067759L;

	public UrlProtocalException(){
		super();
	}
	public String getMessage(){
		return "mtk.exception.URL_PROTOCAL_EXCEPTION";
	}
}
