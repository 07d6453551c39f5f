package mma.security.component.certificate.obj;

/**
 * @Title: CertificatePinningLevel.java
 * @Package mma.security.component.certificate.obj
 * @Description: CertificatePinningLevel
 */
public enum CertificatePinningLevel {
	/**
	 * @Fields Default : 嚴格控管 憑證連接狀態
	 */
	Default,
	/**
	 * @Fields Easy : 僅檢查 Root CA
	 */
	Easy;
}
