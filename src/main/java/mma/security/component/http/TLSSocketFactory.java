/*
 * Wraps another SSLSocketFactory so that every socket it creates is restricted to the TLS versions
 * held in a ServerEnabledProtocol, which defaults to TLSv11_TLSv12. Each createSocket overload
 * lets the wrapped factory build the socket, then passes the result through enableTLSOnSocket
 * before returning it. The cipher-suite queries go straight to the wrapped factory without
 * changes. The protocol setting is fixed at construction, so every socket from one instance gets
 * the same versions.
 */
package mma.security.component.http;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import mma.security.component.certificate.obj.ServerEnabledProtocol;

/**
 * SSLSocket : https://developer.android.com/reference/javax/net/ssl/SSLSocket.html
 * 包裝 SSLSocketFactory，對建立的 SSLSocket 指定 ServerEnabledProtocol 的協定
 * ex: TLS_1.1 以上 或 TLS_1.2
 *
 */
public class TLSSocketFactory extends SSLSocketFactory {

	private SSLSocketFactory internalSSLSocketFactory = null;
	private ServerEnabledProtocol mServerEnabledProtocol = ServerEnabledProtocol.TLSv11_TLSv12;
	
	
	public TLSSocketFactory() throws KeyManagementException, NoSuchAlgorithmException {
		SSLContext context = SSLContext.getInstance("TLS");
		// Passing null for all three arguments makes the context use the platform's default key
		// managers, trust managers and SecureRandom.
		context.init(null, null, null);
		internalSSLSocketFactory = context.getSocketFactory();
	}

	/**
	 * Both arguments are stored as given, with no null check; a null factory fails on the first
	 * delegated call.
	 */
	public TLSSocketFactory(SSLSocketFactory In, ServerEnabledProtocol serverEnabledProtocol){
		internalSSLSocketFactory = In;
		mServerEnabledProtocol = serverEnabledProtocol;
		
	}
	
	@Override
	public String[] getDefaultCipherSuites() {
		return internalSSLSocketFactory.getDefaultCipherSuites();
	}

	@Override
	public String[] getSupportedCipherSuites() {
		return internalSSLSocketFactory.getSupportedCipherSuites();
	}

	@Override
	public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
		return enableTLSOnSocket(internalSSLSocketFactory.createSocket(s, host, port, autoClose));
	}

	@Override
	public Socket createSocket(String host, int port) throws IOException {
		return enableTLSOnSocket(internalSSLSocketFactory.createSocket(host, port));
	}

	@Override
	public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
		return enableTLSOnSocket(internalSSLSocketFactory.createSocket(host, port, localHost, localPort));
	}

	@Override
	public Socket createSocket(InetAddress host, int port) throws IOException {
		return enableTLSOnSocket(internalSSLSocketFactory.createSocket(host, port));
	}

	@Override
	public Socket createSocket(InetAddress host, int port, InetAddress localHost, int localPort) throws IOException {
		return enableTLSOnSocket(internalSSLSocketFactory.createSocket(host, port, localHost, localPort));
	}

	private Socket enableTLSOnSocket(Socket socket) {
		// Null and non-SSL sockets come back untouched. setEnabledProtocols throws
		// IllegalArgumentException for any protocol name the socket does not support.
		if(socket != null && (socket instanceof SSLSocket)) {
			((SSLSocket)socket).setEnabledProtocols(mServerEnabledProtocol.GetTypeCode());
		}
		return socket;
	}
}
