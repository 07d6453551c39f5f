/*
 * Holds a single policy login session in a static field shared by all code in the app. Only
 * classes in this package can call clear and setCurrent. The getters read fields of the current
 * SessionInfo and return an empty string, or false for isActive, while no session is set.
 */
package tw.com.rallatia.mingtai.fc.policy;

/**
 * holder of the current policy login session
 */
public class PolicyStore {
	
	/** CURRENT SESSION INFORMATION --- */
	
	private static SessionInfo current;
	
	/* ACTION GATE --- */
	
	/** clear current session */
	static void clear() {
		// After this, every string getter returns "" and isActive returns false until setCurrent
		// is called again.
		current = null;
	}
	
	/** new session assignment */
	static void setCurrent(SessionInfo session) {
		// Replaces any earlier session. Passing null has the same effect as clear.
		PolicyStore.current = session;
	}
	
	/* GETTERS --- */
	
	public static SessionInfo getCurrent() {
		// Unlike the string getters, this returns null when no session is set.
		return PolicyStore.current;
	}
	
	public static String getAccountId() {
		// If a session is set but this field is null, null is returned, not "".
		return (null == PolicyStore.current) ? "" : PolicyStore.current.accountId;
	}

	public static String getLoginType() {
		return (null == PolicyStore.current) ? "" : PolicyStore.current.loginType;
	}

	public static String getSessionId() {
		return (null == PolicyStore.current) ? "" : PolicyStore.current.sessionId;
	}

	public static String getIdNo() {
		return (null == PolicyStore.current) ? "" : PolicyStore.current.idNo;
	}

	public static String getMemberType() {
		return (null == PolicyStore.current) ? "" : PolicyStore.current.memberType;
	}

	public static String getConditionName() {
		return (null == PolicyStore.current) ? "" : PolicyStore.current.conditionName;
	}

	public static String getConditionValue() {
		return (null == PolicyStore.current) ? "" : PolicyStore.current.conditionValue;
	}

	public static boolean isActive() {
		// Having a session is not enough; its loggedIn flag decides the result.
		return (null == PolicyStore.current) ? false : PolicyStore.current.loggedIn;
	}
}
