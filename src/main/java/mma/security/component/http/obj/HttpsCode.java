/*
 * Integer result codes: zero for success, Integer.MAX_VALUE for an exception.
 */
package mma.security.component.http.obj;

public class HttpsCode {
	public static final int SUCCESSCODE = 0 ;
	public static final int EXCEPTIONCODE = Integer.MAX_VALUE;
}
