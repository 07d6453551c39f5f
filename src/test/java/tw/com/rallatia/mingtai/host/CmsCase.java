package tw.com.rallatia.mingtai.host;

import org.junit.After;

import cms.CmsServer;

/** A test class whose tests may start the CMS replacement into cms; it is stopped after each test. */
public abstract class CmsCase {

	protected CmsServer cms;

	@After
	public void stopCms() {
		if (cms != null)
			cms.stop();
	}
}
