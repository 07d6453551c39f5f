package mma.security.component.http.obj;

/**
 * Transfer protocols; HttpsTaskBundle defaults to HTTPS.
 */
public enum TransferProtocolLevel {
	HTTP,
	HTTPS
}
