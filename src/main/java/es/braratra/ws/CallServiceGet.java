/*
 * Single static entry point. It builds a Gson whose SerializableBase adapter decodes into clazz
 * and joins params onto the URL. It then takes the body from the cache or from a GET, and hands
 * everything to CallServicePost.readReply for the final Respuesta.
 */
package es.braratra.ws;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import es.braratra.base.SerializableBase;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Sends a GET to urlServer + serviceName + "/param" parts and turns the reply into a Respuesta, the
 * way CallServicePost does for a POST. It can reuse raw reply strings cached under the full URL
 * when cacheActiva is true.
 */
public class CallServiceGet {

	/**
	 * 
	 * @param context
	 * @param user: nick del usuario
	 * @param passUser: Indica el pass del usuario
	 * @param urlServer: la url del servidor donde se encuentra la ruta a la cual se llama para que retorne el recurso.
	 * @param serviceName: el método en el servidor al cual se llama.
	 * @param params: una lista de parámetros para agregar al path.
	 * @param typeSend: 0 sin credenciales, 1 con autenticación Basic de user/passUser.
	 * @param unused: no se usa.
	 * @return Respuesta
	 */
	public static Respuesta callService(Context context, String user, String passUser, String urlServer, String serviceName, List<String> params, Boolean cacheActiva, Class clazz, int typeSend, boolean unused) {
		Respuesta respuesta = null;
		GsonBuilder builder = new GsonBuilder();
		// This adapter is what lets readReply decode into the caller's class, for example
		// UsuarioBO for the login call.
		builder.registerTypeAdapter(SerializableBase.class, new ClassTypeAdapter(clazz));
		Gson gson = builder.create();

		String urlString = urlServer + serviceName;
		if (params != null) {
			for (String param : params) {
				// Params are appended as given, without encoding. Example: service "login" with
				// params [1, nick, hash] gives urlServer + "login/1/nick/hash".
				urlString += "/" + param;
			}
		}

		String resp = null;
		// The cache key is the full URL including its params, and a hit skips the network
		// entirely.
		if (cacheActiva) {
			resp = (String) WebServiceCacheController.getInstance().getObject(urlString);
		}
		HttpURLConnection conn = null;
		try {
			if (resp == null) {
				conn = (HttpURLConnection) new URL(MyHttpClient.resolve(urlString)).openConnection();
				// 15 seconds each for connecting and for reading; a timeout throws IOException and
				// lands in the catch below.
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(15000);
				// Only typeSend 1 adds the Basic header; any other value sends no credentials.
				if (typeSend == 1) {
					CallServicePost.addSpringSecurity(conn, user, passUser);
				}
				StringBuilder response = new StringBuilder();
				BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
				String line;
				while ((line = reader.readLine()) != null) {
					// Lines are joined without their line breaks.
					response.append(line);
				}
				reader.close();
				resp = response.toString();
			}
		} catch (IOException ioe) {
			// As in CallServicePost: a 401 maps to the login error, a server out of reach to the
			// default error, and any other status returns null.
			ioe.printStackTrace();
			try {
				if (HttpURLConnection.HTTP_UNAUTHORIZED == conn.getResponseCode()) {
					respuesta = Respuesta.getErrorLoginResp();
				}
			} catch (IOException e) {
				respuesta = Respuesta.getErrorDefaultResp();
			}
		}

		// resp is null when the GET failed. readReply also gets the error Respuesta chosen above,
		// plus the URL and cacheActiva, the same key used for the cache lookup.
		return CallServicePost.readReply(gson, resp, respuesta, urlString, cacheActiva);
	}
}
