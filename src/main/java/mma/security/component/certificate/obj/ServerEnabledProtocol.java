package mma.security.component.certificate.obj;

/**
 * @Title: ServerEnabledProtocol.java
 * @Package mma.security.component.certificate.obj
 * @Description: ServerEnabledProtocol
 */
public enum ServerEnabledProtocol {
	/**
	 * @Fields SSLv3 : SSLv3.0
	 */
	SSLv3("SSLv3"),
	/**
	 * @Fields TLSv1 : TLSv1.0
	 */
	TLSv1("TLSv1"),
	/**
	 * @Fields TLSv11 : TLSv1.1
	 */
	TLSv11("TLSv1.1"),
	/**
	 * @Fields TLSv12: TLSv1.2
	 */
	TLSv12("TLSv1.2"),
	
	/**
	 * Combined constants list single protocol names in ascending order, separated by commas.
	 */
	SSLv3_TLSv1("SSLv3,TLSv1"),
	TLSv1_TLSv11("TLSv1,TLSv1.1"),
	TLSv11_TLSv12("TLSv1.1,TLSv1.2"),
	
	SSLv3_TLSv1_TLSv11("SSLv3,TLSv1,TLSv1.1"),
	TLSv1_TLSv11_TLSv12("TLSv1,TLSv1.1,TLSv1.2"),
	
	SSLv3_TLSv1_TLSv11_TLSv12("SSLv3,TLSv1,TLSv1.1,TLSv1.2");
	
	/**
	 * @Fields _code : code name
	 */
	private String _code = "";
	
	/**
	 * The code must use a bare comma with no spaces, because GetTypeCode splits on "," only.
	 * "TLSv1, TLSv1.1" would yield " TLSv1.1" with a leading space.
	 */
	private ServerEnabledProtocol(String code){
		_code = code;
	}
	
	/**
	 * Builds a new array on every call. For example, TLSv11_TLSv12 gives {"TLSv1.1", "TLSv1.2"},
	 * and TLSv12 gives {"TLSv1.2"}.
	 */
	public String[] GetTypeCode(){
		return _code.split(",");
	}
}
