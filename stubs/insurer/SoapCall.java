// Stands in for the insurer's SOAP endpoint logic: one request to https://app.insurer.example/MTxxx, read and answered.
package insurer;

import com.mm.android.jni.security.util.MMSecureUtil;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import tw.com.rallatia.mingtai.Constants;

/**
 * One SOAP request (operation from the path /MTxxx, RequestHeader and RqBody fields by local name)
 * and its reply (ResponseHeader with ReturnCode/ReturnMsg, and the operation's RsBody).
 */
public class SoapCall
{
	public static final String OK = "0000";
	public static final String SESSION_ENDED = "WS000";
	/** VId does not match TxId/TxSn, or TxId does not name the operation. */
	public static final String BAD_HEADER = "WS900";

	/** The app's package name: the first input of the per-device key of [S] fields. */
	static final String APP_PACKAGE = "tw.com.rallatia.mingtai";
	static final long SESSION_MILLIS = 10 * 60 * 1000L;

	public final String op;
	public final InsurerServer server;
	final String cookie;
	private final Map<String, String> header = new LinkedHashMap<>();
	private final Map<String, List<String>> body = new LinkedHashMap<>();

	String replyXml;
	String setCookie;
	private String replySessionId;

	SoapCall(InsurerServer server, String op, byte[] request, String cookie) throws Exception
	{
		this.server = server;
		this.op = op;
		this.cookie = cookie;
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Element envelope = factory.newDocumentBuilder().parse(new ByteArrayInputStream(request)).getDocumentElement();
		Element wrapper = first(child(envelope, "Body"));
		for (Element e = first(child(wrapper, "RequestHeader")); e != null; e = next(e))
			header.put(e.getLocalName(), e.getTextContent());
		for (Element e = first(child(wrapper, op + "RqBody")); e != null; e = next(e))
			body.computeIfAbsent(e.getLocalName(), k -> new ArrayList<>()).add(e.getTextContent());
	}

	// ---- request ----------------------------------------------------------------------------------

	/** A RequestHeader field as sent ("null" included). */
	public String header(String name)
	{
		return header.get(name);
	}

	/** A plain RqBody field; null when absent or sent as the text "null" (the app's unset value). */
	public String field(String name)
	{
		List<String> values = body.get(name);
		String value = values == null ? null : values.get(0);
		return "null".equals(value) ? null : value;
	}

	/** Every value of a repeated RqBody element, in order. */
	public List<String> fields(String name)
	{
		List<String> values = body.get(name);
		return values == null ? Collections.<String>emptyList() : values;
	}

	/** An [S] field (SecureStore.encrypt), decrypted with this device's key; null when absent, "" when unreadable. */
	public String secret(String name)
	{
		String value = field(name);
		return value == null ? null : MMSecureUtil.nativeDec(deviceKey(), value);
	}

	/** Text encrypted as the app's SecureStore does, for [S] fields of a reply. */
	public String encrypt(String plain)
	{
		return MMSecureUtil.nativeEnc(deviceKey(), plain);
	}

	/** An [A] field (WebHelper.getCiphertext with this request's TxId/TxSn), decrypted; "" when unreadable. */
	public String aes(String name)
	{
		String value = field(name);
		if (value == null)
			return null;
		try
		{
			return new String(aes(Cipher.DECRYPT_MODE, Base64.getMimeDecoder().decode(value)), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			return "";
		}
	}

	/** The key SecureStore derives on the device that sent this request (package, Version, secret, DeviceID). */
	private String deviceKey()
	{
		return MMSecureUtil.getNative256KiKi(APP_PACKAGE, header("Version"), Constants.primaryText, header("DeviceID"));
	}

	/** AES-128/CBC/PKCS7, zero IV, key TxId[0..3) + TxSn[last 10] + TxId[last 3]. */
	private byte[] aes(int mode, byte[] data) throws Exception
	{
		String txId = header("TxId");
		String txSn = header("TxSn");
		String key = txId.substring(0, 3) + txSn.substring(txSn.length() - 10) + txId.substring(txId.length() - 3);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(new byte[16]));
		return cipher.doFinal(data);
	}

	/** TxId names this operation and VId is the AES of TxId + TxSn. */
	boolean headerValid()
	{
		String txId = header("TxId");
		String txSn = header("TxSn");
		String vId = header("VId");
		if (!op.equals(txId) || txSn == null || txSn.length() < 10 || vId == null)
			return false;
		try
		{
			byte[] expected = aes(Cipher.ENCRYPT_MODE, (txId + txSn).getBytes(StandardCharsets.UTF_8));
			return Arrays.equals(expected, Base64.getMimeDecoder().decode(vId));
		}
		catch (Exception e)
		{
			return false;
		}
	}

	// ---- session ----------------------------------------------------------------------------------

	/** Opens a policy session for the account: JSESSIONID cookie and the reply header's SessionId. */
	public Session startSession(InsurerStore.Record account)
	{
		Session session = server.newSession(account);
		setCookie = "JSESSIONID=" + session.id + "; Path=/";
		replySessionId = session.id;
		return session;
	}

	/**
	 * The session named by the JSESSIONID cookie and the header SessionId, if younger than 10 minutes;
	 * otherwise answers WS000 and returns null (the operation then returns).
	 */
	public Session requireSession()
	{
		Session session = cookie == null ? null : server.session(cookie);
		if (session == null || !session.id.equals(header("SessionId"))
				|| server.now() - session.created > SESSION_MILLIS)
		{
			server.dropSession(session);
			reply(SESSION_ENDED, "保單查詢已逾時，請重新登入", null);
			return null;
		}
		return session;
	}

	// ---- reply ------------------------------------------------------------------------------------

	/** Success (0000, 成功) with this body (null: header only). */
	public void ok(Xml rsBody)
	{
		reply(OK, "成功", rsBody);
	}

	/** Any other code: the app shows the message. */
	public void fail(String code, String message)
	{
		reply(code, message, null);
	}

	/** ResponseHeader with code and message, then MTxxxRsBody when rsBody is not null. */
	public void reply(String code, String message, Xml rsBody)
	{
		Xml rs = new Xml().open(op + "RsType").open("ResponseHeader")
				.add("TxId", header("TxId")).add("TxSn", header("TxSn"))
				.add("SessionId", replySessionId != null ? replySessionId : header("SessionId"))
				.add("ReturnCode", code).add("ReturnMsg", message).close();
		if (rsBody != null)
			rs.open(op + "RsBody").raw(rsBody.toString()).close();
		rs.close();
		replyXml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
				+ "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body>" + rs
				+ "</s:Body></s:Envelope>";
	}

	// ---- DOM helpers ------------------------------------------------------------------------------

	private static Element child(Element parent, String localName)
	{
		for (Element e = first(parent); e != null; e = next(e))
			if (localName.equals(e.getLocalName()))
				return e;
		return null;
	}

	private static Element first(Element parent)
	{
		if (parent == null)
			return null;
		Node n = parent.getFirstChild();
		while (n != null && n.getNodeType() != Node.ELEMENT_NODE)
			n = n.getNextSibling();
		return (Element) n;
	}

	private static Element next(Element e)
	{
		Node n = e.getNextSibling();
		while (n != null && n.getNodeType() != Node.ELEMENT_NODE)
			n = n.getNextSibling();
		return (Element) n;
	}

	/** A policy login: its account record, type and age. */
	public static class Session
	{
		public final String id;
		public final InsurerStore.Record account;
		volatile long created;

		Session(String id, InsurerStore.Record account, long created)
		{
			this.id = id;
			this.account = account;
			this.created = created;
		}
	}
}
