package mma.security.component.certificate.exception;

/** 
 * @Title: SaveCertificateException.java 
 * @Package mma.security.component.certificate.exception 
 * @Description: SaveCertificateException Save Root Certificate fail
 */
public class SaveCertificateException extends Exception {
	private static final long serialVersionUID = 5889843464621262621L;

	/**
	 * The message is a fixed key string, and the underlying save error is not attached.
	 */
	@Override
	public String getMessage() {
		return "mtk.exception.SAVE_CERTIFICATE";
	}
}
