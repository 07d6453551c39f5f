package tw.com.rallatia.mingtai.host;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

import insurer.InsurerServer;

/** What tests share on this host: the replacement servers and waiting for the app's background work. */
public final class Host {

	private Host() {
	}

	/** The insurer replacement on 127.0.0.1:443 with the given key store of stubs/insurer. */
	public static InsurerServer insurer(String keyStore) throws Exception {
		InsurerServer server = new InsurerServer();
		server.start(443, "stubs/insurer/" + keyStore);
		return server;
	}

	/** Runs the main looper until the answer is non-null (background tasks post their results there). */
	public static <T> T await(Callable<T> answer) throws Exception {
		for (int i = 0; i < 1200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			T value = answer.call();
			if (value != null && !Boolean.FALSE.equals(value))
				return value;
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}
}
