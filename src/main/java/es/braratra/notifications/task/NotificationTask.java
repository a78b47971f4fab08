/*
 * Started by SplashLoginTask with the user's nick or null. When sp_notification is not true, it
 * has GCM register the device if it has no registration id yet. Otherwise it sends the existing id
 * with the nick to NotificationServer.
 */
package es.braratra.notifications.task;

import android.app.Activity;

import com.google.android.gcm.GCMRegistrar;

import es.braratra.notifications.server.NotificationServer;
import es.braratra.task.BaseAsyncTask;
import es.braratra.util.PreferencesUtils;

/**
 * Con las notificaciones activas, registra el dispositivo en el servicio de notificaciones y
 * comunica al servidor su registro con el nick del usuario, o sin usuario.
 */
public final class NotificationTask extends BaseAsyncTask<Void, Void, Void> {

	/**
	 * Remitente de las notificaciones.
	 */
	static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

	private final Activity activity;

	private final String nick;

	public NotificationTask(Activity activity, String nick) {
		this.activity = activity;
		this.nick = nick;
	}

	@Override
	protected Void doInBackground(Void... params) {
		// sp_notification se guarda al revés que la casilla: sin guardar o false, están activas
		if (!(Boolean) PreferencesUtils.getPreference(activity, "sp_notification", Boolean.class)) {
			String regId = GCMRegistrar.getRegistrationId(activity);
			// GCMRegistrar gives an empty string when the device holds no registration id yet.
			if (regId.equals("")) {
				// GCMIntentService.onRegistered lo comunica al servidor
				GCMRegistrar.register(activity, SENDER_ID);
			} else {
				// With an id already present, only the server side is renewed, carrying the nick
				// so the id is tied to the current user.
				NotificationServer.register(activity, regId, nick);
			}
		}
		return null;
	}
}
