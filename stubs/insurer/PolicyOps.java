// Stands in for the insurer's policy and member services: MT100 login, MT101/MT102 policy query, MT001/MT003 member application, MT002 passwords.
package insurer;

import insurer.InsurerStore.Record;

/** The policy operations, answered from the store's member, customer, application, policy and coverage records. */
class PolicyOps
{
	static void register(InsurerServer server)
	{
		server.on("MT100", PolicyOps::login);
		server.on("MT101", PolicyOps::policies);
		server.on("MT102", PolicyOps::coverage);
		server.on("MT001", PolicyOps::application);
		server.on("MT003", PolicyOps::resendCode);
		server.on("MT002", PolicyOps::password);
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

	/**
	 * MT101: the logged-in account's policies of CarKind (C car, M motorcycle) that match the criteria sent:
	 * IdNo, Plate or Birthday (empty ones are not criteria).
	 */
	static void policies(SoapCall call)
	{
		SoapCall.Session session = call.requireSession();
		if (session == null)
			return;
		String idNo = call.secret("IdNo");
		String plate = call.secret("Plate");
		String birthday = call.secret("Birthday");
		Xml rs = new Xml();
		int found = 0;
		for (Record p : call.server.store.where("policy", "id", session.account.get("id"), "kind", call.field("CarKind")))
		{
			if (!empty(idNo) && !idNo.equalsIgnoreCase(p.get("id")) || !empty(plate) && !plate.equalsIgnoreCase(p.get("plate"))
					|| !empty(birthday) && !birthday.equals(p.get("birthday")))
				continue;
			rs.open("PolicyData").add("PolicyNo", p.get("no")).add("EffectDay", p.get("effect")).add("ExpireDay", p.get("expire"))
					.add("Insured", call.encrypt(p.get("insured"))).add("PlateNo", call.encrypt(p.get("plate")))
					.add("TotPrem", p.get("premium")).add("Card", p.get("card")).add("PolicyYear", p.get("year")).close();
			found++;
		}
		if (found == 0)
			call.fail("PL001", "查無符合條件的保單資料");
		else
			call.ok(rs);
	}

	/** MT102: the coverage kinds of one policy (PolicyNo carries the list row's Card) of the logged-in account. */
	static void coverage(SoapCall call)
	{
		SoapCall.Session session = call.requireSession();
		if (session == null)
			return;
		String card = call.field("PolicyNo");
		if (call.server.store.find("policy", "card", card, "id", session.account.get("id")) == null)
		{
			call.fail("PL002", "查無此保單資料");
			return;
		}
		Xml rs = new Xml();
		for (Record c : call.server.store.where("coverage", "card", card))
			rs.open("SinsuData").add("KindCode", c.get("code")).add("KindName", c.get("name")).close();
		call.ok(rs);
	}

	/** MT001: Function A = apply (code by SMS), V = verify the code (member made, password by SMS), D = cancel. */
	static void application(SoapCall call)
	{
		InsurerStore store = call.server.store;
		String function = call.field("Function");
		String accId = call.secret("AccId");
		String mobile = call.secret("Mobile");
		if ("A".equals(function))
		{
			if (store.find("member", "id", call.secret("IdNo")) != null)
			{
				call.fail("MB001", "此身分證號已是會員");
				return;
			}
			Record pending = store.find("application", "account", accId);
			if (pending != null)
				store.remove(pending);
			Record application = store.add("application", "account", accId, "id", call.secret("IdNo"), "name", call.secret("Name"),
					"birthday", call.secret("Birthday"), "mobile", mobile, "email", call.field("Email"));
			sendCode(call, application);
			call.ok(null);
			return;
		}
		Record application = store.find("application", "account", accId, "mobile", mobile);
		if (application == null || "V".equals(function) && !application.get("name").equals(call.secret("Name")))
		{
			call.fail("MB002", "查無會員申請資料");
			return;
		}
		if ("D".equals(function))
		{
			store.remove(application);
			call.reply(SoapCall.OK, "會員申請已取消", null);
			return;
		}
		if (!application.get("code").equals(call.aes("VerifyCode")))
		{
			call.fail("MB003", "驗證碼錯誤，請重新輸入");
			return;
		}
		store.remove(application);
		String password = call.server.digits(8);
		store.add("member", "account", accId, "password", password, "id", application.get("id"), "name", application.get("name"),
				"mobile", mobile, "birthday", application.get("birthday"));
		call.server.sms(mobile, "明台產險會員申請完成，您的帳號為身分證號，密碼：" + password);
		call.reply(SoapCall.OK, "會員申請完成，密碼已以簡訊傳送至您的行動電話", null);
	}

	/** MT003: a new verification code for the pending application of AccId and Mobile. */
	static void resendCode(SoapCall call)
	{
		Record application = call.server.store.find("application", "account", call.secret("AccId"), "mobile", call.secret("Mobile"));
		if (application == null)
		{
			call.fail("MB002", "查無會員申請資料");
			return;
		}
		sendCode(call, application);
		call.ok(null);
	}

	/** MT002: Function 1 = change password (old one checked), 2 = forgot password (a new one by SMS); member found by ID and mobile. */
	static void password(SoapCall call)
	{
		Record member = call.server.store.find("member", "id", call.secret("IdNo"), "mobile", call.secret("Phone"));
		if (member == null)
		{
			call.fail("PW001", "身分證號或行動電話與會員資料不符");
			return;
		}
		if ("1".equals(call.field("Function")))
		{
			if (!member.get("password").equals(call.secret("OldPass")))
			{
				call.fail("PW002", "舊密碼錯誤，請重新輸入");
				return;
			}
			member.set("password", call.secret("NewPass"));
			call.reply(SoapCall.OK, "密碼變更成功，請以新密碼登入", null);
			return;
		}
		String password = call.server.digits(8);
		member.set("password", password);
		call.server.sms(member.get("mobile"), "明台產險會員新密碼：" + password);
		call.reply(SoapCall.OK, "新密碼已以簡訊傳送至您的行動電話", null);
	}

	private static void sendCode(SoapCall call, Record application)
	{
		application.set("code", call.server.digits(6));
		call.server.sms(application.get("mobile"), "明台產險會員申請驗證碼：" + application.get("code"));
	}

	private static boolean empty(String value)
	{
		return value == null || value.isEmpty();
	}
}
