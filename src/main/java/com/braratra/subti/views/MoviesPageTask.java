/*
 * Fetches the next page of titles for ListadoPeliculasAct from the remote "busquedaTitulos"
 * service and appends it to the list. The activity's busquedaAvanzada is posted as the request
 * body. When a category is set, its category, numRes and indice are first taken from the activity.
 * If SessionManager holds a user, that user's nick and stored password hash are the credentials;
 * otherwise anonymous constants are used.
 */
package com.braratra.subti.views;

import android.app.ProgressDialog;

import com.braratra.subti.R;
import com.braratra.subti.adapter.MoviesListAdapter;
import com.braratra.subti.bo.TituloBO;
import com.braratra.subti.bo.UsuarioBO;

import es.braratra.task.BaseAsyncTask;
import es.braratra.util.Constants;
import es.braratra.util.SessionManager;
import es.braratra.ws.CallServicePost;
import es.braratra.ws.Respuesta;

import java.util.ArrayList;
import java.util.List;

public final class MoviesPageTask extends BaseAsyncTask {

	private ProgressDialog progressDialog;
	private Respuesta respuesta = null;
	final ListadoPeliculasAct activity;

	MoviesPageTask(ListadoPeliculasAct activity) {

		this.activity = activity;

	}

	@Override
	protected final Object doInBackground(final Object... params) {

		// Without a category, busquedaAvanzada is sent as it already stands, with whatever index
		// it last held.
		if (this.activity.categoria!=null){
			this.activity.busquedaAvanzada.setIdCategoria(this.activity.categoria.getIdCategoria());
			this.activity.busquedaAvanzada.setNumRes(Constants.TIPO_PUBLICIDAD);
			this.activity.busquedaAvanzada.setIndice(this.activity.pagina);
		}

		final ArrayList<String> params_nada = new ArrayList<String>();

		final UsuarioBO usuarioBO = SessionManager.getUsuario(this.activity.activity);

		if (usuarioBO != null) {

			this.respuesta = CallServicePost.callService(this.activity.activity,
					Constants.SEPARATOR_PREFIX + usuarioBO.getNick(),
					SessionManager.getPassSession(this.activity.activity), "https://api.example/gestion/rest/service/",
					"busquedaTitulos", params_nada, this.activity.busquedaAvanzada, false,
					1, TituloBO.class);

		} else {

			this.respuesta = CallServicePost.callService(this.activity.activity,
					Constants.ANONYMOUS_KEY, Constants.SALT_HASH, "https://api.example/gestion/rest/service/",
					"busquedaTitulos", params_nada, this.activity.busquedaAvanzada, false,
					1, TituloBO.class);

		}

		return null;
	}

	@Override
	protected final void onPostExecute(final Object result) {

		// A null reply changes nothing on screen, and buttonMas stays enabled for another try.
		if (this.respuesta != null) {

			final List<TituloBO> titulos_respuesta = this.respuesta.getRespuesta();

			if (titulos_respuesta != null && titulos_respuesta.size() > 0) {

				// pagina advances only after a non-empty page. For example, starting at 0, the
				// first call asks for index 0 and the next click asks for index 1. An empty page
				// leaves pagina unchanged.
				this.activity.pagina++;

				if (this.activity.titulos == null) {

					this.activity.titulos = titulos_respuesta;

					this.activity.adapter = new MoviesListAdapter(this.activity,
							R.layout.row_listado_peliculas,
							this.activity.titulos, this.activity.controller,
							Constants.ESTADO_INACTIVO, false);

					this.activity.listView.setAdapter(this.activity.adapter);

				} else {

					this.activity.titulos.addAll(titulos_respuesta);
					this.activity.adapter.notifyDataSetChanged();

				}

				if (this.activity.titulos.size() >= this.activity.maxItem) {

					this.activity.buttonMas.setEnabled(false);
					this.activity.buttonMas.setText(this.activity.getString(R.string.no_items));

				}

			} else {

				this.activity.buttonMas.setEnabled(false);
				this.activity.buttonMas.setText(this.activity.getString(R.string.no_items));

			}

		}

		this.progressDialog.dismiss();

	}

	@Override
	protected final void onPreExecute() {

		this.progressDialog = ProgressDialog.show(this.activity.activity,
				this.activity.getString(R.string.cargando), this.activity.getString(R.string.espere));

	}

}
