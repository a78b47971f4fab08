/*
 * Silent login run from the splash screen. In the background it sends the stored user and the MD5
 * of the stored password to the login service, and on a UsuarioBO reply it saves both in the
 * session. Back on the UI thread it starts a NotificationTask and shows a toast. It then replaces
 * the splash with MenuAct when logged in, or with LoginAct otherwise, unless the user already
 * pressed back.
 */
package com.braratra.subti.views;

import android.content.Intent;

import com.braratra.subti.R;
import com.braratra.subti.bo.UsuarioBO;

import es.braratra.task.BaseAsyncTask;
import es.braratra.notifications.task.NotificationTask;
import es.braratra.util.AppUtils;
import es.braratra.util.Constants;
import es.braratra.util.PreferencesUtils;
import es.braratra.util.SessionManager;
import es.braratra.ws.CallServiceGet;
import es.braratra.ws.Respuesta;

import java.util.ArrayList;
import java.util.List;

public final class SplashLoginTask  extends BaseAsyncTask {

	final SplashAct activity;
	/**
	 * Written in doInBackground and read in onPostExecute; AsyncTask runs these in order and makes
	 * the background writes visible to the UI thread.
	 */
	private Respuesta respuesta = null;
	private Boolean loggedIn = false;

	SplashLoginTask(final SplashAct activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(final Object... params) {
		final List<String> args = new ArrayList<String>();
		// Path segments in order: account type, stored nick, then the password hash. An unsaved
		// nick reads as "" through getPreference, so its segment is then empty.
		args.add(Constants.TIPO_PRINCIPAL.toString());
		args.add((String) PreferencesUtils.getPreference(activity, "sp_usuario", String.class));
		args.add(AppUtils.md5((String) PreferencesUtils.getPreference(activity, "sp_pass", String.class)));

		// GET without cache and without Basic credentials (typeSend 0), decoding the reply as
		// UsuarioBO.
		respuesta = CallServiceGet.callService(activity, null, null, "https://api.example/gest/rest/api/", "login", args, false, UsuarioBO.class, 0, false);

		// Success needs the first element to be a UsuarioBO. A null reply, a null list or an error
		// reply leaves loggedIn false.
		if (respuesta != null && respuesta.getRespuesta() != null && respuesta.getRespuesta().get(0) != null && respuesta.getRespuesta().get(0) instanceof UsuarioBO) {
			SessionManager.saveUsuario((UsuarioBO) respuesta.getRespuesta().get(0), activity);
			// The session keeps the same hash that was sent in the path, computed again from the
			// preference.
			SessionManager.savePassSession(AppUtils.md5((String) PreferencesUtils.getPreference(activity, "sp_pass", String.class)), activity);
			loggedIn = true;
		}
		return null;
	}

	@Override
	protected final void onPostExecute(final Object result) {
		// backPressed cancels all navigation and toasts, so a user who left the splash does not
		// get a new screen.
		if (!activity.backPressed) {
			if (loggedIn) {
				// The nick is read back from the session just saved, so the device's notification
				// registration carries this user's nick.
				NotificationTask notificationTask = new NotificationTask(activity, SessionManager.getUsuario(activity.getApplicationContext()).getNick());
				notificationTask.execute();
				AppUtils.showToast(activity, activity.getString(R.string.loggin_ok));

				Intent intent = new Intent(activity, MenuAct.class);
				intent.putExtra("online", false);
				// The notification extras are forwarded only when the splash got a title id and
				// notificacion is true.
				if (activity.idTitulo != null && activity.notificacion != null && activity.notificacion) {
					intent.putExtra("notificacion", activity.notificacion);
					intent.putExtra("id_titulo", activity.idTitulo);
				}
				// finish removes the splash, so going back from the next screen does not return to
				// it. The same three steps repeat in every branch.
				activity.startActivityForResult(intent, 2);
				activity.finish();
			} else if (respuesta != null && respuesta.getError() != null && respuesta.getError().getDescripcion() != null) {
				// Without a logged user, the device still registers for notifications, but under
				// no nick.
				NotificationTask notificationTask = new NotificationTask(activity, null);
				notificationTask.execute();

				AppUtils.showToast(activity, respuesta.getError().getDescripcion());
				Intent intent = new Intent(activity, LoginAct.class);
				if (activity.idTitulo != null && activity.notificacion != null && activity.notificacion) {
					intent.putExtra("notificacion", activity.notificacion);
					intent.putExtra("id_titulo", activity.idTitulo);
				}
				activity.startActivityForResult(intent, 2);
				activity.finish();
			} else {
				NotificationTask notificationTask = new NotificationTask(activity, null);
				notificationTask.execute();

				AppUtils.showToast(activity, activity.getString(R.string.loggin_bad));
				Intent intent = new Intent(activity, LoginAct.class);
				if (activity.idTitulo != null && activity.notificacion != null && activity.notificacion) {
					intent.putExtra("notificacion", activity.notificacion);
					intent.putExtra("id_titulo", activity.idTitulo);
				}
				activity.startActivityForResult(intent, 2);
				activity.finish();
			}
		}
	}

	@Override
	protected final void onPreExecute() {
		//  Nothing to do
	}

}
