/*
 * Adapts Apache's SSLSocketFactory so that its sockets come from a TLS SSLContext built with the
 * platform's default key and trust managers. Each socket layered over an existing connection then
 * has its host checked by the inherited hostname verifier.
 */
package es.braratra.ws;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class MySSLSocketFactory extends SSLSocketFactory {
	  /**
	   * This field initializer runs inside the constructor, which is why the constructor declares
	   * NoSuchAlgorithmException.
	   */
	  SSLContext sslContext = SSLContext.getInstance("TLS");

	  public MySSLSocketFactory(KeyStore truststore)
	      throws NoSuchAlgorithmException, KeyManagementException,
	      KeyStoreException, UnrecoverableKeyException {
	    super(truststore);

	    // Null arguments make init fall back to the default key managers, trust managers and
	    // random source.
	    sslContext.init(null, null, null);
	  }

	  @Override
	  public Socket createSocket() throws IOException {
	    return sslContext.getSocketFactory().createSocket();
	  }

	  @SuppressWarnings("all")
	  @Override
	  public Socket createSocket(Socket socket, String host, int port,
	      boolean autoClose) throws IOException {
	    SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port,
	        autoClose);
	    // Runs on the new TLS socket before it is returned. If the host does not match, the
	    // verifier throws and the caller gets no socket.
	    getHostnameVerifier().verify(host, sslSocket);
	    return sslSocket;
	  }

	}
