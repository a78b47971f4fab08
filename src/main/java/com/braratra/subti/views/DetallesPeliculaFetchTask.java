/*
 * Fetches one title's details from a REST service in the background and fills the online details
 * screen with them. The constructor shows the activity's shared progress dialog unless one already
 * exists. doInBackground stores the first returned TituloBO and its category on the activity, and
 * onPostExecute copies its fields into the screen's text views, then dismisses the dialog. Results
 * travel through activity fields, not the task's return value, which is always null.
 */
package com.braratra.subti.views;

import android.app.ProgressDialog;
import android.widget.TextView;

import com.braratra.subti.R;
import com.braratra.subti.bo.TituloBO;
import com.braratra.subti.bo.UsuarioBO;

import es.braratra.task.BaseAsyncTask;
import es.braratra.util.AppUtils;
import es.braratra.util.Constants;
import es.braratra.util.SessionManager;
import es.braratra.ws.CallServiceGet;
import es.braratra.ws.Respuesta;

import java.util.ArrayList;
import java.util.List;

public final class DetallesPeliculaFetchTask extends BaseAsyncTask {
	/**
	 * Holds the last service response; it is written and read only inside doInBackground.
	 */
	private Respuesta response;
	final DetallesPeliculaAct activity;

	DetallesPeliculaFetchTask(DetallesPeliculaAct activity) {
		this.activity = activity;

		// An existing dialog is reused rather than stacking a second one, and onPostExecute
		// dismisses whichever dialog is set.
		if (this.activity.progressDialog == null) {
			this.activity.progressDialog = ProgressDialog.show(activity, activity.getString(R.string.cargando),
					activity.getString(R.string.espere));
		}
	}

	protected final Object doInBackground(Object[] params) {
		// The service receives a single positional parameter, which is the title id.
		List<String> parameters = new ArrayList<String>();
		parameters.add(activity.idTitulo);
		UsuarioBO user = SessionManager.getUsuario(activity);

		// A logged-in user authenticates as SEPARATOR_PREFIX followed by the nick, together with
		// the session password. Without a user, the anonymous key and salt hash are sent instead.
		if (user != null) {
			response = CallServiceGet.callService(activity, Constants.SEPARATOR_PREFIX
					+ user.getNick(), SessionManager.getPassSession(activity),
					"https://api.example/AppGest/rest/apprest/", "titulo", parameters, false, TituloBO.class, 1, false);
		} else {
			response = CallServiceGet.callService(activity,
					Constants.ANONYMOUS_KEY, Constants.SALT_HASH, "https://api.example/AppGest/rest/apprest/",
					"titulo", parameters, false, TituloBO.class, 1, false);
		}
		// On a null or empty response, the activity's titulo and categoria keep their previous
		// values, so onPostExecute may find titulo null and skip filling the form.
		if ((response != null) && (response.getRespuesta() != null)
				&& (response.getRespuesta().size() > 0)) {
			activity.titulo = (TituloBO) response.getRespuesta().get(0);
			activity.categoria = activity.titulo.getCategoria();
		}
		return null;
	}

	protected final void onPostExecute(Object result) {
		if (activity.titulo != null) {
			activity.setupHeader(AppUtils.nullToEmpty(activity.titulo.getTitulo()));
			activity.setTitle(AppUtils.nullToEmpty(activity.titulo.getTitulo()));
			TextView titulo = (TextView) activity.findViewById(R.id.tv_titulo);
			titulo.setText(AppUtils.nullToEmpty(activity.titulo.getTitulo()));
			TextView director = (TextView) activity
					.findViewById(R.id.tv_director);
			director.setText(AppUtils
					.nullToEmpty(activity.titulo.getDirector()));
			TextView actores = (TextView) activity.findViewById(R.id.tv_actores);
			actores.setText(AppUtils.nullToEmpty(activity.titulo.getActores()));
			TextView anio = (TextView) activity.findViewById(R.id.tv_anio);
			anio.setText(AppUtils.integerToString(activity.titulo.getAnio()));
			TextView pais = (TextView) activity.findViewById(R.id.tv_pais);
			pais.setText(AppUtils.nullToEmpty(activity.titulo.getPais()));
			TextView categoria = (TextView) activity.findViewById(R.id.tv_categoria);
			categoria.setText(AppUtils.nullToEmpty(activity.titulo
					.getCategoria().getNombre()));
			TextView genero = (TextView) activity.findViewById(R.id.tv_genero);
			genero.setText(AppUtils.nullToEmpty(activity.titulo.getGenero()));
			TextView duracion = (TextView) activity
					.findViewById(R.id.tv_duracion);
			// getDuracion is unboxed to int and boxed again for integerToString, and the localized
			// minutes word is appended after a space.
			duracion.setText(AppUtils.integerToString(Integer.valueOf(activity.titulo.getDuracion().intValue())) + " " +
					activity.getString(R.string.minutos)
							);
			TextView sinopsis = (TextView) activity.findViewById(R.id.tv_sinopsis);
			sinopsis.setText(AppUtils.nullToEmpty(activity.titulo.getSinopsis()));
		}

		// This runs whether or not a title arrived, so the dialog also closes when the fetch
		// fails.
		if ((activity.progressDialog != null)
				&& (activity.progressDialog.isShowing())) {
			activity.progressDialog.dismiss();
		}
	}

	protected final void onPreExecute() {

	}
}
