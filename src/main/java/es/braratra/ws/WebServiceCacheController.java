/*
 * Process-wide map from URL to response object. The single instance is created lazily under the
 * class lock, and every read and write locks the instance, so all threads share one map.
 */
package es.braratra.ws;

import java.util.HashMap;
import java.util.Map;

/**
 * Caché en memoria de las respuestas del servidor, por URL.
 */
public final class WebServiceCacheController {

	private static WebServiceCacheController instance;

	private final Map<String, Object> cache = new HashMap<String, Object>();

	public static synchronized WebServiceCacheController getInstance() {
		if (instance == null) {
			instance = new WebServiceCacheController();
		}
		return instance;
	}

	public synchronized Object getObject(String url) {
		// Returns null for a URL never stored; a second putObject for the same URL replaces the
		// first object.
		return cache.get(url);
	}

	public synchronized void putObject(String url, Object object) {
		cache.put(url, object);
	}
}
