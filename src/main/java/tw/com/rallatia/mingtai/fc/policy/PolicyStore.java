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
		return (null == PolicyStore.current) ? "" : PolicyStore.current.policyNo;
	}

	public static String getStartDate() {
		return (null == PolicyStore.current) ? "" : PolicyStore.current.startDate;
	}

	public static String getInsuredName() {
		return (null == PolicyStore.current) ? "" : PolicyStore.current.insuredName;
	}

	public static String getEndDate() {
		return (null == PolicyStore.current) ? "" : PolicyStore.current.endDate;
	}

	public static String getPlateNo() {
		return (null == PolicyStore.current) ? "" : PolicyStore.current.plateNo;
	}

	public static String getTotalPremium() {
		return (null == PolicyStore.current) ? "" : PolicyStore.current.totalPremium;
	}

	public static String getStatus() {
		return (null == PolicyStore.current) ? "" : PolicyStore.current.status;
	}

	public static boolean isActive() {
		return (null == PolicyStore.current) ? false : PolicyStore.current.active;
	}
}
