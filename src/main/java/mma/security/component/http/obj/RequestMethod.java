package mma.security.component.http.obj;

/**
 * Request methods; HttpsURLConnectionProperty defaults to POST.
 */
public enum RequestMethod {
	POST,
	GET,
	PUT
}
