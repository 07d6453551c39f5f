package tw.com.rallatia.mingtai.host;

import java.io.File;
import java.nio.file.Files;

import cms.CmsServer;

/** The CMS replacement (stubs/cms) on 127.0.0.1:80, for cms.vendor.example. */
public final class CmsHost {

	private CmsHost() {
	}

	/** Answers from the data files of stubs/cms. */
	public static CmsServer start() throws Exception {
		return start(new File("stubs/cms"));
	}

	/** Answers from the data files of the given folder (read again on every request). */
	public static CmsServer start(File data) throws Exception {
		CmsServer server = new CmsServer(data);
		server.start(80);
		return server;
	}

	/** Copies the data files of stubs/cms into the folder (for a test that changes them) and returns it. */
	public static File copyData(File folder) throws Exception {
		for (File f : new File("stubs/cms").listFiles())
			if (f.getName().endsWith(".txt"))
				Files.copy(f.toPath(), new File(folder, f.getName()).toPath());
		return folder;
	}
}
