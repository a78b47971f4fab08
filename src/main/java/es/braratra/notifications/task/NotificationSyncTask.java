/*
 * Background task whose only parameter is the notification CheckBox. It saves the inverted
 * preference and asks GCMRegistrar to register or unregister.
 */
package es.braratra.notifications.task;

import android.app.Activity;
import android.widget.CheckBox;

import com.google.android.gcm.GCMRegistrar;

import es.braratra.task.BaseAsyncTask;
import es.braratra.util.PreferencesUtils;

/**
 * Aplica la casilla de notificaciones: marcada, registra el dispositivo; desmarcada, lo da de baja.
 * GCMIntentService comunica cada cambio al servidor.
 */
public final class NotificationSyncTask extends BaseAsyncTask<CheckBox, Void, Void> {

	private final Activity activity;

	public NotificationSyncTask(Activity activity) {
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(CheckBox... checks) {
		// Only the first CheckBox is read, so execute must be given at least one. Example: a
		// checked box saves false, which NotificationTask reads as enabled.
		boolean enabled = checks[0].isChecked();
		// Se guarda al revés que la casilla, como la lee ConfiguracionAct
		PreferencesUtils.savePreference(activity, "sp_notification", !enabled);
		if (enabled) {
			GCMRegistrar.register(activity, NotificationTask.SENDER_ID);
		} else {
			GCMRegistrar.unregister(activity);
		}
		return null;
	}
}
