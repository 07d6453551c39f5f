package tw.com.rallatia.mingtai.fc.policy;

/**
 * Data of the current policy login, filled by PolicyIndex and PolicySearch and read through
 * PolicyStore.
 */
public class SessionInfo {
	/** account id of the login, sent as AccId */
	String accountId;
	/** login type; "E" is a company customer */
	String loginType;
	/** id number returned by the login */
	String idNo;
	boolean loggedIn;
	/** session id of the login response header, sent in every request header */
	String sessionId;
	/** member type chosen on the query screen; "P" is a person */
	String memberType;
	/** label of the search criterion */
	String conditionName;
	/** value of the search criterion */
	String conditionValue;
}
