package tw.com.rallatia.mingtai.host;

import java.io.File;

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
}
