/*
 * Loads every version of the activity's titulo from the remote "prod" service and shows them as a
 * sectioned list on ListadoProductosAct. doInBackground sends the title id with either the session
 * user's credentials or the anonymous constants. It sorts each returned ProductoBO into up to
 * three groups by comparing getIdTipoProducto with flag-gated Constants values, and adds one
 * header per non-empty group to the activity's items. It then builds a SectionedListAdapter with
 * one ProductListAdapter per group. onPostExecute writes a versions or no-versions caption to
 * tv_info, attaches the adapter and closes the dialog opened in onPreExecute.
 */
package com.braratra.subti.views;

import android.app.ProgressDialog;
import android.widget.TextView;

import com.braratra.subti.R;
import com.braratra.subti.adapter.ProductListAdapter;
import com.braratra.subti.adapter.SectionedListAdapter;
import com.braratra.subti.bo.ProductoBO;
import com.braratra.subti.bo.UsuarioBO;

import es.braratra.task.BaseAsyncTask;
import es.braratra.util.Constants;
import es.braratra.util.SessionManager;
import es.braratra.ws.CallServiceGet;
import es.braratra.ws.Respuesta;

import java.util.ArrayList;
import java.util.List;

public final class ProductVersionsLoadTask extends BaseAsyncTask {

	private ProgressDialog progressDialog;
	private List<ProductoBO> subtitulos = new ArrayList<ProductoBO>();
	private List<ProductoBO> audioDescripciones = new ArrayList<ProductoBO>();
	private List<ProductoBO> audioTitulos = new ArrayList<ProductoBO>();
	private Respuesta respuesta = null;
    final ListadoProductosAct activity;

    ProductVersionsLoadTask(ListadoProductosAct activity) {

        this.activity = activity;

    }

    @Override
	protected final Object doInBackground(final Object... params) {

		// The title id is the only extra parameter of the call.
		final List<String> extraData = new ArrayList<String>();
		extraData.add(String.valueOf(this.activity.titulo.getIdTitulo()));

		final UsuarioBO usuarioBO = SessionManager.getUsuario(this.activity);

		// With a stored user, the credential is Constants.SEPARATOR_PREFIX followed by the nick,
		// paired with the hashed password LoginTask saved. Without a user, Constants.ANONYMOUS_KEY
		// and Constants.SALT_HASH are sent instead.
		if (usuarioBO != null) {

			this.respuesta = CallServiceGet.callService(this.activity, Constants.SEPARATOR_PREFIX
					+ usuarioBO.getNick(), SessionManager.getPassSession(this.activity),
					"https://api.example/gestion/rest/service/", "prod", extraData, false,
					ProductoBO.class, 1, false);

		} else {

			this.respuesta = CallServiceGet.callService(this.activity, Constants.ANONYMOUS_KEY,
					Constants.SALT_HASH, "https://api.example/gestion/rest/service/", "prod", extraData,
					false, ProductoBO.class, 1, false);

		}

		if (this.respuesta != null) {

			final List<ProductoBO> productos_respuesta = this.respuesta.getRespuesta();

			if (productos_respuesta != null) {

				// The first matching group wins. A product whose flag is off, or whose id matches
				// no group, is dropped and gets no header.
				for (final ProductoBO productoBO : productos_respuesta) {

					if (productoBO.getIdTipoProducto().longValue() == Constants.ESTADO_PENDIENTE.longValue()
							&& Constants.FLAG_ONLINE) {

						this.subtitulos.add(productoBO);

					} else if (productoBO.getIdTipoProducto().longValue() == Constants.ESTADO_ENVIADO.longValue()
							&& Constants.FLAG_SYNC) {

						this.audioDescripciones.add(productoBO);

					} else if (productoBO.getIdTipoProducto().longValue() == Constants.ESTADO_ERROR.longValue()
							&& Constants.FLAG_TEST) {

						this.audioTitulos.add(productoBO);

					}

				}

				if (this.subtitulos.size() > 0) {
					this.activity.items.add(this.activity.getString(R.string.subtitulos));
				}
				if (this.audioDescripciones.size() > 0) {
					this.activity.items.add(this.activity.getString(R.string.audio_descripciones));
				}
				if (this.audioTitulos.size() > 0) {
					this.activity.items.add(this.activity.getString(R.string.audio_titulos));
				}

				this.activity.adapter = new SectionedListAdapter(this.activity.activity,
						this.activity.items);

				// Keys count only filled groups, so sections are numbered from "0" with no gaps.
				// For example, with only audioTitulos present, that group becomes section "0".
				int position = 0;

				if (this.subtitulos != null && this.subtitulos.size() > 0) {

					// Where LocalProductsLoadTask passes huella, this task passes null.
					this.activity.adapter
							.addSection(
									String.valueOf(position),
									new ProductListAdapter(this.activity.activity,
											R.layout.row_productos_item, this.subtitulos,
											this.activity.controller, this.activity.titulo, this.activity.categoria, null,
											this.activity.adapter));

					position++;

				}

				if (this.audioDescripciones != null && this.audioDescripciones.size() > 0) {

					this.activity.adapter.addSection(
							String.valueOf(position),
							new ProductListAdapter(this.activity.activity,
									R.layout.row_productos_item, this.audioDescripciones,
									this.activity.controller, this.activity.titulo, this.activity.categoria, null,
									this.activity.adapter));

					position++;

				}

				if (this.audioTitulos != null && this.audioTitulos.size() > 0) {

					this.activity.adapter.addSection(
							String.valueOf(position),
							new ProductListAdapter(this.activity.activity,
									R.layout.row_productos_item, this.audioTitulos,
									this.activity.controller, this.activity.titulo, this.activity.categoria, null,
									this.activity.adapter));

				}

			}

		}

		return null;
	}

	@Override
	protected final void onPostExecute(final Object result) {

		// The caption depends only on the three groups. A reply whose products were all dropped by
		// the flags still reads as having no versions.
		if (this.audioDescripciones.size() > 0 || this.subtitulos.size() > 0 || this.audioTitulos.size() > 0) {

			((TextView) this.activity.findViewById(R.id.tv_info))
					.setText(this.activity.getString(R.string.versiones_de_la_pelicula) + " "
							+ this.activity.titulo.getTitulo());

		} else {

			((TextView) this.activity.findViewById(R.id.tv_info))
					.setText(this.activity.getString(R.string.no_existen_versiones_de_la_pelicula)
							+ " " + this.activity.titulo.getTitulo());

		}

		// If the reply was null, no adapter was built here, and the activity's existing adapter
		// value is attached.
		this.activity.listView.setAdapter(this.activity.adapter);
		this.progressDialog.dismiss();

	}

	@Override
	protected final void onPreExecute() {

		this.progressDialog = ProgressDialog.show(this.activity,
				this.activity.getString(R.string.cargando),
				this.activity.getString(R.string.espere));

	}

}
