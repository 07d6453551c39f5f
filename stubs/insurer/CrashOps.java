// Stands in for the insurer's accident services: MT201 location report, MT202 note upload (photos, voice memo).
package insurer;

import insurer.InsurerStore.Record;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.UUID;

/** Accident reports, kept as "crash" records of the store; uploaded files go to UPLOADS/<GUID>/. */
class CrashOps
{
	/** Where MT202 writes the photos and the voice memo it decodes. */
	static final String UPLOADS = "target/insurer-uploads";

	static void register(InsurerServer server)
	{
		server.on("MT201", CrashOps::report);
		server.on("MT202", CrashOps::note);
	}

	/** MT201: stores the report (name, plate and phone decrypted) under a new GUID; the body always comes back. */
	static void report(SoapCall call)
	{
		String guid = UUID.randomUUID().toString().toUpperCase();
		String now = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(call.server.now()));
		call.server.store.add("crash", "guid", guid, "location", call.field("Location"),
				"lat", call.field("Latitude"), "lng", call.field("Longitude"), "name", call.secret("Name"),
				"plate", call.secret("PlateNo"), "phone", call.secret("Phone"), "time", call.field("Time"),
				"updated", now);
		call.ok(new Xml().add("GUID", guid).add("UpdateTime", now).add("AcdtTime", call.field("Time")));
	}

	/** MT202: completes the report of GUID with type, opposite plate and phone, photos and audio. */
	static void note(SoapCall call) throws IOException
	{
		Record report = call.server.store.find("crash", "guid", call.field("GUID"));
		if (report == null)
		{
			call.fail("AC001", "查無此事故報案資料，請重新報案");
			return;
		}
		File dir = new File(UPLOADS, report.get("guid"));
		dir.mkdirs();
		for (int i = 1; i <= 4; i++)
			save(report, "image" + i, call.field("Image" + i), new File(dir, "image" + i + ".jpg"));
		save(report, "audio", call.field("Audio"), new File(dir, "audio." + call.field("AudioFileExt")));
		report.set("type", call.field("AcdtType")).set("opplate", call.field("OpPlateNo"))
				.set("opphone", call.field("OpPhone")).set("updated", call.field("UpdateTime"));
		call.ok(new Xml().add("GUID", report.get("guid")).add("UpdateTime", report.get("updated"))
				.add("AcdtTime", report.get("time")));
	}

	/** Decodes a Base64 field into the file and records its path ("" when the field is empty). */
	private static void save(Record report, String field, String base64, File file) throws IOException
	{
		if (base64 == null || base64.isEmpty())
		{
			report.set(field, "");
			return;
		}
		Files.write(file.toPath(), Base64.getMimeDecoder().decode(base64));
		report.set(field, file.getPath());
	}
}
