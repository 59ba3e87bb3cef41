/*
 * Wraps another SSLSocketFactory so that each socket it creates has TLSv1, TLSv1.1 and TLSv1.2
 * enabled, provided the socket supports at least one of them. Each createSocket overload lets the
 * delegate build the socket and then passes the result through enableTlsProtocols. Cipher suite
 * queries go straight to the delegate unchanged.
 */
package com.cn21.phoenix.utils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class TlsSocketFactory extends SSLSocketFactory {

	private SSLSocketFactory delegate;

	public TlsSocketFactory(SSLSocketFactory delegate) {
		this.delegate = delegate;
	}

	/**
	 * 判断SSLSocket对象的getSupportedProtocols()方法获取到的协议列表中是否包含TLSv1、TLSv1.1或TLSv1.2
	 */
	private static boolean hasTlsProtocol(SSLSocket sslSocket) {
		boolean isTLSServerEnabled = false;
		String[] supportProtocols = null;
		// 获取当前支持的安全协议协议
		supportProtocols = sslSocket.getSupportedProtocols();
		Logger.info("isTLSServerEnabled",
				"sslSocket.getSupportedProtocols :: "
						+ supportProtocols.toString());
		// One matching protocol is enough; the scan stops at the first match.
		for (String protocol : supportProtocols) {
			if (protocol.equalsIgnoreCase("TLSv1")
					|| protocol.equalsIgnoreCase("TLSv1.1")
					|| protocol.equalsIgnoreCase("TLSv1.2")) {
				isTLSServerEnabled = true;
				break;
			}
		}
		return isTLSServerEnabled;
	}

	/**
	 * 设置Socket的安全协议为TLSv1.0/TLSv1.1/TLSv1.2
	 */
	private static Socket enableTlsProtocols(Socket socket) {
		// Null and non-SSL sockets are returned unchanged. When any of the three protocols is
		// supported, all three names are set together.
		if (socket != null && (socket instanceof SSLSocket)
				&& hasTlsProtocol((SSLSocket) socket)) {
			((SSLSocket) socket).setEnabledProtocols(new String[] { "TLSv1",
					"TLSv1.1", "TLSv1.2" });
		}
		return socket;
	}

	@Override
	public Socket createSocket(String host, int port) throws IOException {
		return enableTlsProtocols(delegate.createSocket(host, port));
	}

	@Override
	public Socket createSocket(String host, int port, InetAddress localHost,
			int localPort) throws IOException {
		return enableTlsProtocols(delegate.createSocket(host, port, localHost,
				localPort));
	}

	@Override
	public Socket createSocket(InetAddress host, int port) throws IOException {
		return enableTlsProtocols(delegate.createSocket(host, port));
	}

	@Override
	public Socket createSocket(InetAddress address, int port,
			InetAddress localAddress, int localPort) throws IOException {
		return enableTlsProtocols(delegate.createSocket(address, port,
				localAddress, localPort));
	}

	/**
	 * This overload layers SSL over an existing socket. The delegate decides what autoClose does
	 * to the underlying socket.
	 */
	@Override
	public Socket createSocket(Socket host, String address, int port,
			boolean autoClose) throws IOException {
		return enableTlsProtocols(delegate.createSocket(host, address, port,
				autoClose));
	}

	@Override
	public String[] getDefaultCipherSuites() {
		return delegate.getDefaultCipherSuites();
	}

	@Override
	public String[] getSupportedCipherSuites() {
		return delegate.getSupportedCipherSuites();
	}

}
