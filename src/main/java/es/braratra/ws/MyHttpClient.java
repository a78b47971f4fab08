/*
 * Apache HttpClient that, when the system property server.url is set, sends every request to that
 * server instead of the host the request names. createClientConnectionManager registers plain http
 * on port 80 and https on port 443 with MySSLSocketFactory over a newly loaded key store.
 * createHttpRoutePlanner wraps the default planner in ServerRoutePlanner, which passes each target
 * through resolve before the route is planned. resolve is also public, for callers that build URLs
 * themselves.
 */
package es.braratra.ws;

import android.content.Context;

import java.net.URI;
import java.security.KeyStore;

import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.routing.HttpRoute;
import org.apache.http.conn.routing.HttpRoutePlanner;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;

/**
 * Cliente HTTP de las llamadas al servidor: https con MySSLSocketFactory.
 * 
 * La propiedad de sistema "server.url" (esquema, servidor y puerto, por ejemplo
 * http://localhost:8080) sustituye el esquema y el servidor de todas las URL a las que se llama; sin
 * ella, las URL se usan tal cual.
 */
public class MyHttpClient extends DefaultHttpClient {

	public MyHttpClient(Context context) {
		super();
	}

	/** Con los parámetros dados, como los tiempos de espera. */
	public MyHttpClient(Context context, HttpParams params) {
		super(params);
	}

	/**
	 * La URL con el esquema y el servidor de "server.url", si está fijada.
	 */
	public static String resolve(String url) {
		String server = System.getProperty("server.url");
		if (server == null) {
			return url;
		}
		int path = url.indexOf('/', url.indexOf("://") + 3);
		return server + (path < 0 ? "" : url.substring(path));
	}

	@Override
	protected ClientConnectionManager createClientConnectionManager() {
		SchemeRegistry registry = new SchemeRegistry();
		registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		try {
			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			// A KeyStore must be loaded before use; load(null, null) leaves it empty.
			trustStore.load(null, null);
			registry.register(new Scheme("https", new MySSLSocketFactory(trustStore), 443));
		} catch (Exception e) {
			// Any failure while building the https scheme stops client creation with an unchecked
			// exception.
			throw new IllegalStateException(e);
		}
		// SingleClientConnManager manages a single connection for this client.
		return new SingleClientConnManager(getParams(), registry);
	}

	@Override
	protected HttpRoutePlanner createHttpRoutePlanner() {
		return new ServerRoutePlanner(super.createHttpRoutePlanner());
	}

	/**
	 * Lleva cada petición al servidor de resolve.
	 */
	static final class ServerRoutePlanner implements HttpRoutePlanner {
		private final HttpRoutePlanner planner;

		ServerRoutePlanner(HttpRoutePlanner planner) {
			this.planner = planner;
		}

		@Override
		public HttpRoute determineRoute(HttpHost target, HttpRequest request, HttpContext context) throws HttpException {
			// target.toURI() carries no path. So resolve returns just server.url when it is set,
			// or the target unchanged when it is not, and that URI's host, port and scheme become
			// the target handed to the wrapped planner.
			URI server = URI.create(resolve(target.toURI()));
			return planner.determineRoute(new HttpHost(server.getHost(), server.getPort(), server.getScheme()), request, context);
		}
	}
}
