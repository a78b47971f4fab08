/*
 * Runs at splash time and decides where the app goes next. doInBackground first drops the stored
 * user and session password unless the remember preference is set, then asks the service whether
 * login is required. onPostExecute branches on that reply: with login required, it runs
 * SplashLoginTask if a user is still stored, or otherwise runs notifications and schedules
 * SplashLoginRunnable. If login is not required, it runs notifications and schedules
 * SplashOfflineRunnable. On an error it only shows a toast.
 */
package com.braratra.subti.views;

import android.os.Handler;

import com.braratra.subti.R;
import com.braratra.subti.bo.RequiereLoginBO;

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

public final class SplashCheckLoginTask extends BaseAsyncTask {

	final SplashAct activity;
	private Respuesta respuesta = null;

	SplashCheckLoginTask(final SplashAct activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(final Object... args) {
		// This runs before the request, so with remember off the stored-user check in
		// onPostExecute finds no user and takes the login-screen path.
		boolean remember = (Boolean) PreferencesUtils.getPreference(activity, "sp_remember", Boolean.class);
		if (!remember) {
			SessionManager.saveUsuario(null, activity);
			SessionManager.savePassSession(null, activity);
		}

		//  Mirar si es necesario hacer login contra el servidor o no
		List<String> paramsList = new ArrayList<String>();
		paramsList.add(Constants.TIPO_PRINCIPAL.toString());
		// The call is made with null credentials, since it runs before any login.
		respuesta = CallServiceGet.callService(activity, null, null, "https://api.example/gest/rest/api/", "requiereLogin", paramsList, false, RequiereLoginBO.class, 0, false);

		return null;
	}

	@Override
	protected final void onPostExecute(final Object result) {
		//  El servidor requiere login
		if (respuesta != null && respuesta.getRespuesta() != null && respuesta.getRespuesta().get(0) != null
				&& respuesta.getRespuesta().get(0) instanceof RequiereLoginBO && ((RequiereLoginBO) respuesta.getRespuesta().get(0)).isRequiere()) {
			//	Si hay usuario logeado, esperamos a que la tarea siguiente haga el login (Entonces no borramos la pantalla del splash)
			if (SessionManager.getUsuario(activity) != null) {
				//  Ya hay usuario logeado
				final SplashLoginTask loginTask = new SplashLoginTask(activity);
				// The splash is not closed here; the login task takes over from it.
				loginTask.execute();
			} else {
				NotificationTask notificationTask = new NotificationTask(activity, null);
				notificationTask.execute();
				//  NO hay usuario logeado. Borramos la pantalla del splash y nos vamos al login
				Handler handler = new Handler();
				//  Tiempo que tarda en cerrarse el splash y leanzarse el login
				handler.postDelayed(new SplashLoginRunnable(this), 2000);
			}
		} else if (respuesta != null && respuesta.getRespuesta() != null && respuesta.getRespuesta().get(0) != null
				&& respuesta.getRespuesta().get(0) instanceof RequiereLoginBO && !((RequiereLoginBO) respuesta.getRespuesta().get(0)).isRequiere()) {
			//  No es necesario el login
			NotificationTask notificationTask = new NotificationTask(activity, null);
			notificationTask.execute();

			//  Borramos la pantalla del splash y nos vamos al listado de títulos
			Handler handler = new Handler();
			//  Tiempo que tarda en cerrarse el splash y leanzarse el listado
			handler.postDelayed(new SplashOfflineRunnable(this), 2000);
		} else if (respuesta != null && respuesta.getError() != null && respuesta.getError().getDescripcion() != null && !respuesta.getError().getDescripcion().equalsIgnoreCase("")) {
			AppUtils.showToast(activity, respuesta.getError().getDescripcion());
		} else {
			AppUtils.showToast(activity, activity.getString(R.string.error0));
		}
	}

	@Override
	protected final void onPreExecute() {
		// Nothing to do
	}

}
