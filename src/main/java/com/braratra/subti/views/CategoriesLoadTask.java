/*
 * Fetches the category list from the remote service and binds it to the menu's list view.
 * onPreExecute shows a progress dialog, doInBackground makes one POST call and keeps the reply in
 * respuesta, and onPostExecute reads that field to build a CategoryListAdapter, then closes the
 * dialog. The caller is identified by the stored user's nick and session password, or by fixed
 * anonymous constants when no user is stored.
 */
package com.braratra.subti.views;

import android.app.ProgressDialog;
import android.widget.ListView;

import com.braratra.subti.R;
import com.braratra.subti.adapter.CategoryListAdapter;
import com.braratra.subti.bo.TituloCategoriaBO;
import com.braratra.subti.bo.UsuarioBO;

import es.braratra.task.BaseAsyncTask;
import es.braratra.util.Constants;
import es.braratra.util.SessionManager;
import es.braratra.ws.CallServicePost;
import es.braratra.ws.Respuesta;

import java.util.ArrayList;
import java.util.List;

public final class CategoriesLoadTask extends BaseAsyncTask {

	final MenuAct activity;
	/**
	 * Set in doInBackground and read in onPostExecute; if callService returns null, the list is
	 * left as it was.
	 */
	private Respuesta respuesta = null;
	private ProgressDialog progressDialog;

	CategoriesLoadTask(final MenuAct activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(final Object... params) {
		// No extra arguments are sent; the only filter passed is activity.busquedaAvanzada.
		final List<String> args = new ArrayList<String>();
		final UsuarioBO usuario = SessionManager.getUsuario(activity.activity);
		if (usuario != null) {
			respuesta = CallServicePost.callService(
					activity.activity,
					Constants.SEPARATOR_PREFIX + usuario.getNick(),
					SessionManager.getPassSession(activity.activity),
					"https://api.example/gest/rest/api/", "titulosCategorias",
					args, activity.busquedaAvanzada, false, 1,
					TituloCategoriaBO.class);
		} else {
			respuesta = CallServicePost
					.callService(activity.activity,
							Constants.ANONYMOUS_KEY,
							Constants.SALT_HASH,
							"https://api.example/gest/rest/api/",
							"titulosCategorias", args,
							activity.busquedaAvanzada, false, 1,
							TituloCategoriaBO.class);
		}
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		// Both the reply and its list must exist; otherwise the current adapter stays and only the
		// dialog is closed.
		if (respuesta != null && respuesta.getRespuesta() != null) {
			ListView tv_categorias = (ListView) activity
					.findViewById(R.id.lv_listado_peliculas);
			tv_categorias.setEmptyView(activity
					.findViewById(R.id.tv_listado_peliculas));
			tv_categorias.setAdapter(new CategoryListAdapter(activity,
					R.layout.row_listado_categorias, respuesta.getRespuesta(),
					activity.controller, null, activity.searchField.getText()
							.toString(), Constants.ESTADO_INACTIVO,
					activity.busquedaAvanzada));
		}
		// Runs on every outcome, so the dialog opened in onPreExecute is closed even after a
		// failed call.
		progressDialog.dismiss();
	}

	@Override
	protected final void onPreExecute() {
		progressDialog = ProgressDialog.show(activity,
				activity.getString(R.string.cargando),
				activity.getString(R.string.espere));
	}

}
