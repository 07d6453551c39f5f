package mma.security.component.certificate.exception;

/** 
 * @Title: HostNameNotFoundException.java 
 * @Package mma.security.component.certificate.exception 
 * @Description: HostNameNotFoundException 連接 Server URL 取不到 Host Name
 */
public class HostNameNotFoundException extends Exception {
	private static final long serialVersionUID = -8237653344692716998L;

	/**
	 * Returns a fixed key string rather than readable text, so callers get no detail of which URL
	 * failed.
	 */
	@Override
	public String getMessage() {
		return "mtk.exception.HOSTNAME_NOT_FOUND";
	}
}
