/*
 * Logs a user in through the remote "login" service and then opens MenuAct. doInBackground sends
 * the entity type, the typed user name and the MD5 of the typed password. On a UsuarioBO reply it
 * stores the user and the hashed password through SessionManager, which MoviesPageTask and
 * ProductVersionsLoadTask later read back as credentials. onPostExecute starts NotificationTask
 * and MenuAct on success, and otherwise shows the service's error or a generic failure toast. The
 * progress dialog is kept on LoginAct and dismissed on every path.
 */
package com.braratra.subti.views;

import android.app.ProgressDialog;
import android.content.Intent;

import com.braratra.subti.R;
import com.braratra.subti.bo.UsuarioBO;

import es.braratra.notifications.task.NotificationTask;
import es.braratra.task.BaseAsyncTask;
import es.braratra.util.AppUtils;
import es.braratra.util.Constants;
import es.braratra.util.SessionManager;
import es.braratra.ws.CallServiceGet;
import es.braratra.ws.Respuesta;

import java.util.ArrayList;
import java.util.List;

public final class LoginTask extends BaseAsyncTask {

	private Respuesta respuesta = null;
	private Boolean success = false;
	final LoginAct activity;

	LoginTask(final LoginAct activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(final Object... params) {

		final List<String> params_login = new ArrayList<String>();

		// The parameters are a list, so their order is part of the call: type first, then user
		// name, then password hash.
		params_login.add(Constants.TIPO_PRINCIPAL.toString());

		params_login.add(this.activity.etUsuario.getText().toString());
		params_login.add(AppUtils.md5(this.activity.etPass.getText().toString()));

		// null is passed for the two credential arguments that later calls fill with the session's
		// prefixed nick and password hash.
		this.respuesta = CallServiceGet.callService(this.activity, null, null,
				"https://api.example/gestion/rest/service/", "login", params_login, false, UsuarioBO.class, 0,
				false);

		// si responde correctamente guardo lo necesario
		if (this.respuesta != null && this.respuesta.getRespuesta() != null
				&& this.respuesta.getRespuesta().get(0) != null
				&& this.respuesta.getRespuesta().get(0) instanceof UsuarioBO) {

			final UsuarioBO usuarioLogin = (UsuarioBO) this.respuesta.getRespuesta().get(0);

			SessionManager.saveUsuario(usuarioLogin, this.activity);
			// The password is hashed again from the field, so the stored value equals the one sent
			// to the service.
			SessionManager.savePassSession(
					AppUtils.md5(this.activity.etPass.getText().toString()), this.activity);

			this.success = true;

		}

		return null;
	}

	@Override
	protected final void onPostExecute(final Object result) {

		if (this.success) {

			(new NotificationTask(this.activity, this.activity.etUsuario.getText().toString()))
					.execute();

			// notificacion is a Boolean that may be null, and null counts as false. When it is
			// true, MenuAct receives "online" and "notificacion" as true, plus idTitulo.
			if (this.activity.notificacion != null && this.activity.notificacion) {

				final Intent i = new Intent(this.activity, MenuAct.class);
				i.putExtra("online", true);
				i.putExtra("notificacion", true);
				i.putExtra("id_titulo", this.activity.idTitulo);
				this.activity.startActivityForResult(i, 2);
				this.activity.finish();
				this.activity.overridePendingTransition(R.anim.slide_out_left, R.anim.slide_in_left);

			} else {

				// The plain path shows the success toast and opens MenuAct with "online" false.
				// Both paths use request code 2 and finish LoginAct.
				AppUtils.showToast(this.activity, this.activity.getString(R.string.loggin_ok));

				final Intent i = new Intent(this.activity, MenuAct.class);
                i.putExtra("online", false);
				this.activity.startActivityForResult(i, 2);
				this.activity.finish();
				this.activity.overridePendingTransition(R.anim.slide_out_left, R.anim.slide_in_left);

			}

			if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {

				this.activity.progressDialog.dismiss();

			}

		} else if (this.respuesta != null && this.respuesta.getError() != null
				&& this.respuesta.getError().getDescripcion() != null) {

			// A reply carrying an error description shows that text. Any other failure, including
			// a null reply, falls back to R.string.loggin_bad.
			AppUtils.showToast(this.activity, this.respuesta.getError().getDescripcion());

			if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {

				this.activity.progressDialog.dismiss();

			}

		} else {

			AppUtils.showToast(this.activity, this.activity.getString(R.string.loggin_bad));

			if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {

				this.activity.progressDialog.dismiss();

			}

		}

	}

	@Override
	protected final void onPreExecute() {

		this.activity.progressDialog = ProgressDialog.show(this.activity,
				this.activity.getString(R.string.cargando),
				this.activity.getString(R.string.espere));

	}

}
