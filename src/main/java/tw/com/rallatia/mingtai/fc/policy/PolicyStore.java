package tw.com.rallatia.mingtai.fc.policy;

/**
 * holder of the currently selected policy
 */
public class PolicyStore {
	
	/** CURRENT SESSION INFORMATION --- */
	
	private static SessionInfo current;
	
	/* ACTION GATE --- */
	
	/** clear current session */
	static void clear() {
		current = null;
	}
	
	/** new session assignment */
	static void setCurrent(SessionInfo session) {
		// Only code in this package can set or clear the session; everything else just reads it.
		PolicyStore.current = session;
	}
	
	/* GETTERS --- */
	
	public static SessionInfo getCurrent() {
		return PolicyStore.current;
	}
	
	public static String getPolicyNo() {
		// With no session, the string getters return an empty string and isActive returns false
		// instead of throwing.
		return (null == PolicyStore.current) ? "" : PolicyStore.current.accountId;
	}

	public static String getStartDate() {
		return (null == PolicyStore.current) ? "" : PolicyStore.current.loginType;
	}

	public static String getInsuredName() {
		return (null == PolicyStore.current) ? "" : PolicyStore.current.sessionId;
	}

	public static String getEndDate() {
		return (null == PolicyStore.current) ? "" : PolicyStore.current.idNo;
	}

	public static String getPlateNo() {
		return (null == PolicyStore.current) ? "" : PolicyStore.current.memberType;
	}

	public static String getTotalPremium() {
		return (null == PolicyStore.current) ? "" : PolicyStore.current.conditionName;
	}

	public static String getStatus() {
		return (null == PolicyStore.current) ? "" : PolicyStore.current.conditionValue;
	}

	public static boolean isActive() {
		return (null == PolicyStore.current) ? false : PolicyStore.current.loggedIn;
	}
}
