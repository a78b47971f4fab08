/*
 * Groups the products already held by ListadoProductosLocalAct into up to three sections and shows
 * them as a sectioned list. doInBackground sorts each ProductoBO by comparing getIdTipoProducto
 * with three Constants values, each gated by a Constants flag. It adds a header label to the
 * activity's items for every non-empty group, then builds a SectionedListAdapter with one
 * ProductListAdapter per group. onPostExecute attaches that adapter to the list view and closes
 * the dialog opened in onPreExecute.
 */
package com.braratra.subti.views;

import android.app.ProgressDialog;

import com.braratra.subti.R;
import com.braratra.subti.adapter.ProductListAdapter;
import com.braratra.subti.adapter.SectionedListAdapter;
import com.braratra.subti.bo.ProductoBO;

import es.braratra.task.BaseAsyncTask;
import es.braratra.util.Constants;
import es.braratra.ws.Respuesta;

import java.util.ArrayList;
import java.util.List;

public final class LocalProductsLoadTask extends BaseAsyncTask {

	private ProgressDialog progressDialog;
	private List<ProductoBO> subtitulos = new ArrayList<ProductoBO>();
	private List<ProductoBO> audioDescripciones = new ArrayList<ProductoBO>();
	private List<ProductoBO> audioTitulos = new ArrayList<ProductoBO>();
	private Respuesta respuesta = null;
    final ListadoProductosLocalAct activity;

    LocalProductsLoadTask(ListadoProductosLocalAct activity) {

        this.activity = activity;

    }

    @Override
	protected final Object doInBackground(final Object... params) {

		if (this.activity.productos != null) {

			// A product goes into the first group whose id matches and whose flag is on. Products
			// that match no group, or whose group flag is off, are left out entirely.
			for (final ProductoBO productoBO : this.activity.productos) {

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

			// Header labels are added in the same order as the sections below: subtitulos, then
			// audio descriptions, then audio titles.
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

			// Section keys count only non-empty groups. For example, with no subtitulos but both
			// audio groups filled, audioDescripciones gets key "0" and audioTitulos gets key "1".
			int position = 0;

			if (this.subtitulos != null && this.subtitulos.size() > 0) {

				// Each ProductListAdapter receives the activity's titulo, categoria and huella,
				// plus the enclosing sectioned adapter.
				this.activity.adapter
						.addSection(
								String.valueOf(position),
								new ProductListAdapter(this.activity.activity,
										R.layout.row_productos_item, this.subtitulos,
										this.activity.controller, this.activity.titulo,
										this.activity.categoria, this.activity.huella,
										this.activity.adapter));

				position++;

			}

			if (this.audioDescripciones != null && this.audioDescripciones.size() > 0) {

				this.activity.adapter.addSection(
						String.valueOf(position), new ProductListAdapter(
								this.activity.activity, R.layout.row_productos_item,
								this.audioDescripciones, this.activity.controller, this.activity.titulo, this.activity.categoria,
								this.activity.huella, this.activity.adapter));

				position++;

			}

			if (this.audioTitulos != null && this.audioTitulos.size() > 0) {

				this.activity.adapter.addSection(
						String.valueOf(position),
						new ProductListAdapter(this.activity.activity,
								R.layout.row_productos_item, this.audioTitulos,
								this.activity.controller, this.activity.titulo, this.activity.categoria, this.activity.huella,
								this.activity.adapter));

			}

		}

		return null;
	}

	@Override
	protected final void onPostExecute(final Object result) {

		// If productos was null, no new adapter was built, and whatever the activity's adapter
		// field already holds is attached.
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
