package mma.security.component.certificate.exception;

/** 
 * @Title: RootCertificateNotFoundException.java 
 * @Package mma.security.component.certificate.exception 
 * @Description: RootCertificateNotFoundException 驗證 Root Certificate 不存在
 */
public class RootCertificateNotFoundException extends Exception {
	private static final long serialVersionUID = -2740192432153126253L;

	/**
	 * The message is a fixed key string, the same for every instance, and carries no detail of the
	 * cause.
	 */
	@Override
	public String getMessage() {
		return "mtk.exception.ROOT_CERTIFICATE_NOT_FOUND";
	}
}
