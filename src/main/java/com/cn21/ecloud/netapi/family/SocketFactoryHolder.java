package com.cn21.ecloud.netapi.family;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * The socket factory of one scheme of a service's HTTP client: plain sockets, or TLS checked
 * against the platform's trusted certificates.
 */
public class SocketFactoryHolder {
	private SocketFactory mFactory;

	public SocketFactoryHolder(boolean isSecure) throws KeyStoreException, NoSuchAlgorithmException, CertificateException,
			IOException, KeyManagementException, UnrecoverableKeyException {
		if (isSecure) {
			mFactory = SSLSocketFactory.getSocketFactory();
		} else {
			mFactory = PlainSocketFactory.getSocketFactory();
		}
	}

	public SocketFactory getFactory() {
		return mFactory;
	}

	public void close() {
		mFactory = null;
	}
}
