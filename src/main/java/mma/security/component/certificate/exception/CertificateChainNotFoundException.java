package mma.security.component.certificate.exception;

/** 
 * @Title: CertificateChainNotFoundException.java 
 * @Package mma.security.component.certificate.exception 
 * @Description: CertificateChainNotFoundException 連接 Server 的 CertificateChain 不包含在憑證鏈中
 */
public class CertificateChainNotFoundException extends Exception {
	/**
	 * The message is a fixed key string, the same for every instance, and carries no detail of the
	 * cause.
	 */
	private static final long serialVersionUID = 2563120659967144377L;
	
	@Override
	public String getMessage() {
		return "mtk.exception.CERTIFICATE_CHAIN_NOT_FOUND";
	}
}
