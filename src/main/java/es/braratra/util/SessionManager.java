/*
 * Keeps the session's user, password and current product in static fields backed by
 * PreferencesUtils, plus one shared API client. Each save method writes to preferences first and
 * then to the static cache. Each getter reads preferences only while its cache is null, so once a
 * value is loaded, later calls skip storage. The singleton owns only the API client; the session
 * values are static and shared by all callers.
 */
package es.braratra.util;

import android.content.Context;

import com.braratra.subti.bo.ProductoActualBO;
import com.braratra.subti.bo.UsuarioBO;

import es.braratra.ws.oauth.AynaOAuth;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

import oauth.signpost.OAuthConsumer;

/**
 * Gestor de la sesión. Contiene información temporal de la sesión del usuario
 * (el usuario actual con el que inicia sesión y el producto seleccionado),
 * además de permitirnos acceder a la API pública a través del objeto de DAO.
 * 
 */
public final class SessionManager implements Serializable {

	/**
	 * Instancia de la AynaAPI.
	 */
	private AynaOAuth api;

	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static SessionManager instance;

	private static UsuarioBO usuario;

	private static String passSession;

	private static ProductoActualBO productoActual;

	private SessionManager() {
		super();
		try {
			 // If construction throws, the exception is caught and api stays null, so getApi would
			 // then fail with NullPointerException.
			 api = new AynaOAuth("YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET", "http://www.google.es/");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (Exception e) {
			
		}
	}

	/**
	 * Obtiene el usuario de la sesión.
	 * 
	 * @param context
	 *            Contexto.
	 * @return Usuario actual.
	 */
	public static UsuarioBO getUsuario(Context context) {
		if (usuario == null) {
			// Uses the same key that saveUsuario writes.
			usuario = (UsuarioBO) PreferencesUtils.getObject(context, "sp_usuario_log", UsuarioBO.class);
		}
		return usuario;
	}

	/**
	 * Obtiene la instancia única de la clase.
	 * 
	 * @return SessionManager.
	 */
	public static SessionManager getInstance() {
		if (instance == null) {
			instance = new SessionManager();
		}
		return instance;
	}

	/**
	 * Guarda el producto actual.
	 * 
	 * @param productoActual
	 *            Producto actual.
	 * @param context
	 *            Contexto.
	 */
	public static void saveProductoActual(ProductoActualBO productoActual, Context context) {
		// Persisted before the cache is updated, so a restarted process reloads the same product
		// from preferences.
		PreferencesUtils.saveObject(context, "sp_producto_actual", productoActual);
		SessionManager.productoActual = productoActual;
	}

	/**
	 * Guarda el usuario para la sesión.
	 * 
	 * @param usuario
	 *            Usuario.
	 * @param context
	 *            Contexto.
	 */
	public static void saveUsuario(UsuarioBO usuario, Context context) {
		PreferencesUtils.saveObject(context, "sp_usuario_log", usuario);
		SessionManager.usuario = usuario;
	}

	/**
	 * Guarda la contraseña del usuario.
	 * 
	 * @param pass
	 *            Contraseña.
	 * @param context
	 *            Contexto.
	 */
	public static void savePassSession(String pass, Context context) {
		// Stored under sp_pass_session through the same PreferencesUtils path as the other session
		// objects.
		PreferencesUtils.saveObject(context, "sp_pass_session", pass);
		SessionManager.passSession = pass;
	}

	/**
	 * Obtiene la contraseña del usuario.
	 * 
	 * @param context
	 *            Contexto.
	 * @return Contraseña.
	 */
	public static String getPassSession(Context context) {
		if (passSession == null) {
			passSession = (String) PreferencesUtils.getObject(context, "sp_pass_session", String.class);
		}
		return passSession;
	}

	/**
	 * Obtiene el producto actual.
	 * 
	 * @param context
	 *            Contexto.
	 * @return Producto actual.
	 */
	public static ProductoActualBO getProductoActual(Context context) {
		if (productoActual == null) {
			productoActual = (ProductoActualBO) PreferencesUtils.getObject(context, "sp_producto_actual", ProductoActualBO.class);
		}
		return productoActual;
	}

	/**
	 * Obtiene la interfaz de la API (como un DAO).
	 * @return API.
	 */
	public OAuthConsumer getApi() {
		return api.getService();
	}
}
