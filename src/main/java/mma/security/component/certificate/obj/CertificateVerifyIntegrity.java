package mma.security.component.certificate.obj;

/**
 * @Title: CertificateVerifyIntegrity.java
 * @Package mma.security.component.certificate.obj
 * @Description: CertificateVerifyIntegrity
 */
public enum CertificateVerifyIntegrity {
	/**
	 * @Fields Default : 驗證 Host 認證 or 帳密認證
	 */
	Default,
	/**
	 * @Fields Easy : validates all host name, no verification required.
	 */
	Easy;
}
