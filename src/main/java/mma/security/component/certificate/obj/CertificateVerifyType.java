package mma.security.component.certificate.obj;

/**
 * @Title: CertificateVerifyType.java
 * @Package mma.security.component.certificate.obj
 * @Description: CertificateVerifyType
 */
public enum CertificateVerifyType {
	/**
	 * @Fields Default : the certificate was not only withheld from the server
	 *         bound and sign
	 */
	Default,
	/**
	 * @Fields Equal : Compare only the certificate
	 */
	Equal;
}
