// Stands in for the insurer's student group insurance services: MT300 claims login, MT301 servicer search, MT302 accident report, MT303 claim progress.
package insurer;

import insurer.InsurerStore.Record;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Answered from the store's school, servicer, school_account and claim records (data/school.txt); MT302 adds claims
 * and writes their decoded pictures to UPLOADS/<sheet no.>/.
 */
class SchoolOps
{
	static final String UPLOADS = "target/insurer-uploads";

	static void register(InsurerServer server)
	{
		server.on("MT300", SchoolOps::login);
		server.on("MT301", SchoolOps::servicers);
		server.on("MT302", SchoolOps::report);
		server.on("MT303", SchoolOps::progress);
	}

	/** MT300: account ID and password ([A]) → the account with its school and the school's servicer. */
	static void login(SoapCall call)
	{
		Record account = call.server.store.find("school_account", "id", call.field("ID"));
		if (account == null || !account.get("password").equals(call.aes("Password")))
		{
			call.fail("SC001", "帳號或密碼錯誤，請重新輸入");
			return;
		}
		Record school = school(call, account);
		Record servicer = servicer(call, school);
		call.ok(new Xml().add("ID", account.get("id")).add("Name", account.get("name")).add("Type", account.get("type"))
				.add("Area", account.get("area")).add("SchName", get(school, "name")).add("SchAddr", get(school, "addr"))
				.add("SchPhone", get(school, "phone")).add("PolicyNum", get(school, "policy"))
				.add("BusWName", get(servicer, "name")).add("BusWTel", get(servicer, "tel"))
				.add("BusWTelExt", get(servicer, "ext")).add("ClaimsReport", account.get("claims")));
	}

	/** MT301: the schools of ZipCode and SchoolGrade whose name contains SchoolName, with their servicers. */
	static void servicers(SoapCall call)
	{
		String name = call.field("SchoolName");
		Xml rs = new Xml();
		int found = 0;
		for (Record school : call.server.store.where("school", "zip", call.field("ZipCode"), "grade", call.field("SchoolGrade")))
		{
			if (name == null || !school.get("name").contains(name))
				continue;
			Record servicer = servicer(call, school);
			rs.open("ServiceData").add("SchoolName", school.get("name")).add("BusWName", get(servicer, "name"))
					.add("BusWTel", get(servicer, "tel")).close();
			found++;
		}
		if (found == 0)
			call.fail("SC003", "查無符合條件的學校");
		else
			call.ok(rs);
	}

	/** MT302: a new claim of the account's school, if the school reports online; Msg names its sheet no. */
	static void report(SoapCall call) throws IOException
	{
		Record account = call.server.store.find("school_account", "id", call.field("ID"));
		Record school = school(call, account);
		if (school == null || "N".equals(account.get("claims")))
		{
			call.fail("SC005", "此帳號無法線上通報事故，請洽服務專員");
			return;
		}
		String day = new SimpleDateFormat("yyyyMMdd").format(new Date(call.server.now()));
		String sheet = String.format("SC%s%03d", day, call.server.store.where("claim").size() + 1);
		Record claim = call.server.store.add("claim", "sheet", sheet, "school", school.get("no"),
				"otime", call.field("Otime"), "oaddress", call.field("OAddress"), "oname", call.field("OName"),
				"process", call.field("Process"), "handler", call.field("Handler"), "htel", call.field("HTel"),
				"hmob", call.field("HMob"), "hemail", call.field("HEmail"), "times", "1", "object", call.field("OName"),
				"status", "已受理", "state", "新案件");
		File dir = new File(UPLOADS, sheet);
		for (int i = 1; i <= 3; i++)
		{
			String picture = call.field("Picture" + i);
			if (picture == null || picture.isEmpty())
			{
				claim.set("photo" + i, "");
				continue;
			}
			File file = new File(dir, "picture" + i + ".jpg");
			dir.mkdirs();
			Files.write(file.toPath(), Base64.getMimeDecoder().decode(picture));
			claim.set("photo" + i, file.getPath());
		}
		call.ok(new Xml().add("Msg", "事故通報已受理，案件編號：" + sheet));
	}

	/**
	 * MT303: a school account (type 0) gets its school's claims; other accounts those of every school whose name
	 * contains SchName. One SchoolReportData a school name, its claims school by school.
	 */
	static void progress(SoapCall call)
	{
		Record account = call.server.store.find("school_account", "id", call.field("ID"));
		if (account == null)
		{
			call.fail("SC002", "查無此帳號，請重新登入");
			return;
		}
		String name = call.field("SchName");
		Map<String, List<Record[]>> groups = new LinkedHashMap<>();
		for (Record school : call.server.store.where("school"))
			if ("0".equals(account.get("type")) ? school.get("no").equals(account.get("school"))
					: name != null && school.get("name").contains(name))
				for (Record claim : call.server.store.where("claim", "school", school.get("no")))
					groups.computeIfAbsent(school.get("name"), k -> new ArrayList<>()).add(new Record[] { claim, school });
		if (groups.isEmpty())
		{
			call.fail("SC004", "查無理賠案件資料");
			return;
		}
		Xml rs = new Xml();
		for (Map.Entry<String, List<Record[]>> group : groups.entrySet())
		{
			rs.open("SchoolReportData").add("ShcoolName", group.getKey());
			for (Record[] c : group.getValue())
			{
				Record claim = c[0];
				Record school = c[1];
				Record servicer = servicer(call, school);
				rs.open("ReportData").add("Sheetno", claim.get("sheet")).add("SchName", school.get("name"))
						.add("SchAdd", school.get("addr")).add("SchTel", school.get("phone")).add("Number", school.get("policy"))
						.add("OTime", claim.get("otime")).add("OAddress", claim.get("oaddress")).add("OName", claim.get("oname"))
						.add("Process", claim.get("process")).add("CNumber", claim.get("cnumber")).add("Times", claim.get("times"))
						.add("Object", claim.get("object")).add("STATUS", claim.get("status")).add("STATE", claim.get("state"))
						.add("Date", claim.get("date")).add("Money", claim.get("money")).add("Code", claim.get("code"))
						.add("Handler", claim.get("handler")).add("HTel", claim.get("htel")).add("HEmail", claim.get("hemail"))
						.add("HanName", claim.get("hanname")).add("HanTel", claim.get("hantel"))
						.add("BusWName", get(servicer, "name")).add("BusWTel", get(servicer, "tel")).close();
			}
			rs.close();
		}
		call.ok(rs);
	}

	private static Record school(SoapCall call, Record account)
	{
		return account == null ? null : call.server.store.find("school", "no", account.get("school"));
	}

	private static Record servicer(SoapCall call, Record school)
	{
		return school == null ? null : call.server.store.find("servicer", "id", school.get("servicer"));
	}

	private static String get(Record record, String field)
	{
		return record == null ? null : record.get(field);
	}
}
