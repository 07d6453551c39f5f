package tw.com.rallatia.mingtai.host;

import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.charset.spi.CharsetProvider;
import java.util.Collections;
import java.util.Iterator;

/**
 * Host fix: the app names its charset "UTF_8" (Xml.Encoding.UTF_8.name()). Android's ICU-based lookup
 * accepts that name for UTF-8; the JVM does not, so this provider gives the JVM the same alias.
 */
public class Utf8AliasProvider extends CharsetProvider {

	private static final Charset ALIAS = new Charset("UTF_8", null) {
		public boolean contains(Charset cs) { return StandardCharsets.UTF_8.contains(cs); }
		public CharsetDecoder newDecoder() { return StandardCharsets.UTF_8.newDecoder(); }
		public CharsetEncoder newEncoder() { return StandardCharsets.UTF_8.newEncoder(); }
	};

	public Iterator<Charset> charsets() {
		return Collections.singleton(ALIAS).iterator();
	}

	public Charset charsetForName(String name) {
		return ALIAS.name().equalsIgnoreCase(name) ? ALIAS : null;
	}
}
