package tw.com.rallatia.mingtai.host;

import org.junit.After;
import org.junit.Before;

import insurer.InsurerServer;

/** A test class whose every test runs with the insurer replacement (key store server.p12) started before it. */
public abstract class InsurerCase {

	protected InsurerServer server;

	@Before
	public void startInsurer() throws Exception {
		server = Host.insurer("server.p12");
	}

	@After
	public void stopInsurer() {
		server.stop();
	}
}
