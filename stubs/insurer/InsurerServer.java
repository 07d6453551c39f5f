// Stands in for the insurer's server https://app.insurer.example (port 443): the TLS peer of the start-up certificate check, and the SOAP endpoint.
package insurer;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * HTTPS on 127.0.0.1 with the key store's chain [leaf, test CA]. Each connection gets its own
 * thread: the certificate check keeps its first socket open while it opens a second one.
 * Start: java -cp target/classes insurer.InsurerServer [port] [key store]
 */
public class InsurerServer
{
	/** Store and key password of the stores that make-keys.sh writes. */
	public static final String PASSWORD = "changeit";

	private HttpsServer server;
	private ExecutorService pool;

	public void start(int port, String keystorePath) throws Exception
	{
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(keystorePath))
		{
			keys.load(in, PASSWORD.toCharArray());
		}
		// TLS of the first provider: under Robolectric that is Conscrypt, whose EC parameters break
		// the JDK's own TLS classes when they load after it.
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, PASSWORD.toCharArray());
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(kmf.getKeyManagers(), null, null);

		server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
		server.setHttpsConfigurator(new HttpsConfigurator(tls));
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "insurer-server");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(pool);
		server.createContext("/", this::handle);
		server.start();
	}

	public void stop()
	{
		if (server != null)
			server.stop(0);
		if (pool != null)
			pool.shutdownNow();
		server = null;
		pool = null;
	}

	private void handle(HttpExchange exchange) throws IOException
	{
		try
		{
			if ("POST".equals(exchange.getRequestMethod()))
			{
				ByteArrayOutputStream request = new ByteArrayOutputStream();
				InputStream in = exchange.getRequestBody();
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0;)
					request.write(buffer, 0, n);
				answerSoap(exchange, request.toByteArray());
			}
			else if ("GET".equals(exchange.getRequestMethod()) && "/".equals(exchange.getRequestURI().getPath()))
				reply(exchange, 200, "text/plain; charset=utf-8", "insurer server stand-in");
			else
				reply(exchange, 404, "text/plain; charset=utf-8", "not found");
		}
		finally
		{
			exchange.close();
		}
	}

	/** Every SOAP path lands here (the app's service paths are not known); operations come later. */
	private void answerSoap(HttpExchange exchange, byte[] request) throws IOException
	{
		reply(exchange, 500, "text/xml; charset=utf-8", fault("not implemented yet"));
	}

	static String fault(String message)
	{
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><soap:Fault>"
				+ "<faultcode>soap:Server</faultcode><faultstring>" + message + "</faultstring>"
				+ "</soap:Fault></soap:Body></soap:Envelope>";
	}

	static void reply(HttpExchange exchange, int status, String contentType, String body) throws IOException
	{
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody())
		{
			out.write(bytes);
		}
	}

	public static void main(String[] args) throws Exception
	{
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 443;
		String keystore = args.length > 1 ? args[1] : "stubs/insurer/server.p12";
		new InsurerServer().start(port, keystore);
		System.out.println("insurer server on 127.0.0.1:" + port + " with " + keystore);
	}
}
