// Stands in for the insurer's server https://app.insurer.example (port 443): the TLS peer of the start-up certificate check, and the SOAP endpoint.
package insurer;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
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

	/** Where SMS texts go (the insurer would send them to the mobile): one line "mobile<TAB>text" each. */
	public static final String OUTBOX = "target/insurer-outbox.txt";
	/** The store's data files. */
	public static final String DATA = "stubs/insurer/data";

	/** What an operation does with one request: read call's fields, change the store, reply. */
	public interface Operation
	{
		void answer(SoapCall call) throws Exception;
	}

	private HttpsServer server;
	private ExecutorService pool;
	private final Map<String, Operation> operations = new HashMap<>();
	private final Map<String, SoapCall.Session> sessions = new ConcurrentHashMap<>();
	private final List<String[]> outbox = new ArrayList<>();
	private final SecureRandom random = new SecureRandom();
	public final InsurerStore store = new InsurerStore();

	public InsurerServer()
	{
		PolicyOps.register(this);
		CrashOps.register(this);
		SchoolOps.register(this);
	}

	/** Registers the operation answering POST /{op}. */
	public void on(String op, Operation operation)
	{
		operations.put(op, operation);
	}

	public void start(int port, String keystorePath) throws Exception
	{
		store.load(new File(DATA));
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

	/** POST /MTxxx: checks the header, runs the registered operation and sends its reply. */
	private void answerSoap(HttpExchange exchange, byte[] request) throws IOException
	{
		String op = exchange.getRequestURI().getPath().substring(1);
		Operation operation = operations.get(op);
		if (operation == null)
		{
			reply(exchange, 500, "text/xml; charset=utf-8", fault("no operation " + op));
			return;
		}
		try
		{
			SoapCall call = new SoapCall(this, op, request, cookie(exchange));
			if (!call.headerValid())
				call.fail(SoapCall.BAD_HEADER, "交易驗證失敗");
			else
				synchronized (this)
				{
					operation.answer(call);
				}
			if (call.setCookie != null)
				exchange.getResponseHeaders().add("Set-Cookie", call.setCookie);
			reply(exchange, 200, "text/xml; charset=utf-8", call.replyXml);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			reply(exchange, 500, "text/xml; charset=utf-8", fault(Xml.escape(String.valueOf(e))));
		}
	}

	private static String cookie(HttpExchange exchange)
	{
		String header = exchange.getRequestHeaders().getFirst("Cookie");
		if (header != null)
			for (String part : header.split(";"))
				if (part.trim().startsWith("JSESSIONID="))
					return part.trim().substring("JSESSIONID=".length());
		return null;
	}

	// ---- sessions, SMS, codes ---------------------------------------------------------------------

	long now()
	{
		return System.currentTimeMillis();
	}

	SoapCall.Session newSession(InsurerStore.Record account)
	{
		SoapCall.Session session = new SoapCall.Session(Long.toHexString(random.nextLong()).toUpperCase(), account, now());
		sessions.put(session.id, session);
		return session;
	}

	SoapCall.Session session(String id)
	{
		return sessions.get(id);
	}

	void dropSession(SoapCall.Session session)
	{
		if (session != null)
			sessions.remove(session.id);
	}

	/** Makes every open session older by the given time (tests of the 10-minute limit). */
	public void ageSessions(long millis)
	{
		for (SoapCall.Session session : sessions.values())
			session.created -= millis;
	}

	/** A random code of the given number of digits (SMS verification codes, new passwords). */
	public String digits(int count)
	{
		StringBuilder code = new StringBuilder();
		for (int i = 0; i < count; i++)
			code.append(random.nextInt(10));
		return code.toString();
	}

	/** Sends an SMS: appended to OUTBOX and kept for outbox(). */
	public void sms(String mobile, String text)
	{
		synchronized (outbox)
		{
			outbox.add(new String[] { mobile, text });
		}
		try
		{
			File file = new File(OUTBOX);
			file.getParentFile().mkdirs();
			Files.write(file.toPath(), (mobile + "\t" + text + "\n").getBytes(StandardCharsets.UTF_8),
					StandardOpenOption.CREATE, StandardOpenOption.APPEND);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/** The texts sent to this mobile since the server started, oldest first. */
	public List<String> outbox(String mobile)
	{
		List<String> texts = new ArrayList<>();
		synchronized (outbox)
		{
			for (String[] sms : outbox)
				if (sms[0].equals(mobile))
					texts.add(sms[1]);
		}
		return texts;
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
