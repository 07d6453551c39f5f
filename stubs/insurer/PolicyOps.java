// Stands in for the insurer's policy and member services: MT100 login, MT101/MT102 policy query, MT001/MT003 member application, MT002 passwords.
package insurer;

import insurer.InsurerStore.Record;

/** The policy operations, answered from the store's member, customer, policy and coverage records. */
class PolicyOps
{
	static void register(InsurerServer server)
	{
		server.on("MT100", PolicyOps::login);
	}

	/** MT100: LoginType E = member account, M = customer account; password checked; opens the session. */
	static void login(SoapCall call)
	{
		String kind = "E".equals(call.field("LoginType")) ? "member" : "customer";
		Record account = call.server.store.find(kind, "account", call.secret("AccId"));
		if (account == null || !account.get("password").equals(call.secret("Password")))
		{
			call.fail("LG001", "帳號或密碼錯誤，請重新輸入");
			return;
		}
		call.startSession(account);
		call.ok(new Xml().add("IdNo", call.encrypt(account.get("id"))));
	}
}
