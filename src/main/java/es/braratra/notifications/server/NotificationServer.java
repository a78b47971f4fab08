/*
 * Tells the backend about this device's GCM registration id by POST to the register or unregister
 * service, and records in GCMRegistrar whether the server knows it. The flag changes only when the
 * server answers with error code "0"; any other reply, or none, leaves it as it was.
 */
package es.braratra.notifications.server;

import android.content.Context;

import com.google.android.gcm.GCMRegistrar;

import es.braratra.base.SerializableBase;
import es.braratra.ws.CallServicePost;
import es.braratra.ws.Respuesta;

import java.util.ArrayList;
import java.util.List;

/**
 * Alta y baja del dispositivo en el servidor de notificaciones.
 */
public final class NotificationServer {

	private static final String URL_SERVER = "https://api.example/gest/rest/api/";

	/**
	 * Da de alta el identificador de registro, con el nick del usuario si lo hay.
	 */
	public static void register(Context context, String regId, String nick) {
		if (send(context, "register", regId, nick)) {
			GCMRegistrar.setRegisteredOnServer(context, true);
		}
	}

	/**
	 * Da de baja el identificador de registro.
	 */
	public static void unregister(Context context, String regId, String nick) {
		if (send(context, "unregister", regId, nick)) {
			GCMRegistrar.setRegisteredOnServer(context, false);
		}
	}

	private static boolean send(Context context, String service, String regId, String nick) {
		List<String> params = new ArrayList<String>();
		// Parameters in order: the registration id, then the nick. A null nick is left out, so the
		// call carries only the id.
		params.add(regId);
		if (nick != null) {
			params.add(nick);
		}
		// Sent without credentials. The reply is decoded against SerializableBase, since only its
		// error code is read.
		Respuesta respuesta = CallServicePost.callService(context, null, null, URL_SERVER, service, params, null, false, 0, SerializableBase.class);
		return respuesta != null && "0".equals(respuesta.getCodError());
	}
}
