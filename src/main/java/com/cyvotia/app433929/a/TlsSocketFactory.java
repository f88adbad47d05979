package com.cyvotia.app433929.a;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * SocketFactory for SSLSockets using TLS instead of SSL.
 * 
 */
public final class TlsSocketFactory extends SSLSocketFactory {

	/**
	 * SSLContext.
	 */
	private SSLContext sslContext = null;

	/**
	 * Constructor for TlsSocketFactory.
	 * @param truststore KeyStore to use.
	 * @throws KeyManagementException if KeyManagementException.
	 * @throws KeyStoreException if KeyStoreException.
	 * @throws NoSuchAlgorithmException if NoSuchAlgorithmException.
	 * @throws UnrecoverableKeyException if UnrecoverableKeyException.
	 */
	public TlsSocketFactory(KeyStore truststore) 
	throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
		// Sockets from the createSocket overrides below come from sslContext. They are checked by
		// DefaultTrustManager, not by this truststore.
		super(truststore);
		
		TrustManager tm = new DefaultTrustManager(this);

		sslContext = SSLContext.getInstance("TLS");
		// Null key managers mean no client certificate is offered. A null SecureRandom uses the
		// default source.
		sslContext.init(null, new TrustManager[] { tm }, null);
	}

	@Override
	public Socket createSocket(Socket socket, String host, int port, boolean autoClose) 
		throws IOException {
		// Layers TLS over an already connected socket. With autoClose true, closing the TLS socket
		// also closes the underlying one. The handshake is started before the host name is verified,
		// so a refused certificate throws SSLHandshakeException instead of being swallowed by getSession().
		SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
		sslSocket.startHandshake();
		getHostnameVerifier().verify(host, sslSocket);
		return sslSocket;
	}
	@Override
	public Socket createSocket() throws IOException {
		// Returns an unconnected socket, which the caller must connect.
		return sslContext.getSocketFactory().createSocket();
	}

}
