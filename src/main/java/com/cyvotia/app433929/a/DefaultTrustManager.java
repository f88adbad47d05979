package com.cyvotia.app433929.a;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * X509 TrustManager that checks certificates against the system's trusted roots.
 * 
 */
final class DefaultTrustManager implements X509TrustManager {

	/**
	 * The factory which created this object.
	 */
	private TlsSocketFactory owner;

	/**
	 * The platform's default trust manager.
	 */
	private final X509TrustManager delegate;

	/**
	 * Constructor for DefaultTrustManager.
	 * @param factory the factory using this trustmanager.
	 * @throws NoSuchAlgorithmException if NoSuchAlgorithmException.
	 * @throws KeyStoreException if KeyStoreException.
	 */
	DefaultTrustManager(TlsSocketFactory factory) throws NoSuchAlgorithmException, KeyStoreException {
		owner = factory;
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// A null KeyStore makes the factory use the platform's default trusted roots.
		tmf.init((KeyStore) null);
		// Takes the first manager and casts it. If that manager is not X509, the cast throws
		// ClassCastException.
		delegate = (X509TrustManager) tmf.getTrustManagers()[0];
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		delegate.checkClientTrusted(chain, authType);
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		// Rejection surfaces as CertificateException, which aborts the handshake.
		delegate.checkServerTrusted(chain, authType);
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return delegate.getAcceptedIssuers();
	}
}
