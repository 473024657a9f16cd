/*
 * Apache HttpClient socket factory that creates TLS sockets from its own SSLContext rather than
 * the superclass's, then applies the factory's hostname verifier to layered sockets. DataLoader
 * builds it from a prepared context and registers it for https.
 */
package com.wellevan.CouplePhotoSuit.https;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.ssl.SSLSocketFactory;

class CustomSSLSocketFactory extends SSLSocketFactory {

	/**
	 * Replaced by the context given to the second constructor; the first constructor initialises
	 * it with null key managers, trust managers and random source, which selects the JSSE
	 * defaults.
	 */
	private SSLContext sslContext = SSLContext.getInstance("TLS");
	
	public CustomSSLSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
		super(truststore);
		
		sslContext.init(null, null, null);
	}

	CustomSSLSocketFactory(SSLContext context) throws KeyManagementException, NoSuchAlgorithmException, KeyStoreException, UnrecoverableKeyException {
		super((KeyStore) null);
		sslContext = context;
	}

	@Override
	public Socket createSocket(Socket socket, String host, int port,	boolean autoClose) throws IOException, UnknownHostException {
		SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port,	autoClose);
		// The host is checked here as the superclass would, since its own check is not reached.
		try {
			getHostnameVerifier().verify(host, sslSocket);
		} catch (IOException e) {
			sslSocket.close();
			throw e;
		}
		return sslSocket;
	}

	@Override
	public Socket createSocket() throws IOException {
	
		// Returns an unconnected socket from the held context's factory.
		return sslContext.getSocketFactory().createSocket();
	}

}
