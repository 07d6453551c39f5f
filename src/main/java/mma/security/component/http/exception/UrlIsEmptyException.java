/*
 * Checked exception with no cause; getMessage returns one fixed key string.
 */
package mma.security.component.http.exception;

public class UrlIsEmptyException extends Exception{
	private static final long serialVersionUID = 531581986950214437L;

	public UrlIsEmptyException(){
		super();
	}
	public String getMessage(){
		return "mtk.exception.URL_IS_EMPTY";
	}
}
