/*
 * Handles the delete button on the local movie details screen. It either opens the delete
 * confirmation dialog or refuses with a toast, depending on what is playing.
 */
package com.braratra.subti.views;

import android.view.View;

import com.braratra.subti.R;
import com.braratra.subti.bo.ProductoBO;

import es.braratra.database.DatabaseHelper;
import es.braratra.util.AppUtils;
import es.braratra.util.SessionManager;

import java.util.List;

final class DeleteMovieClickListener implements View.OnClickListener {
	final DetallesPeliculaLocalAct activity;
	
	DeleteMovieClickListener(DetallesPeliculaLocalAct activity) {
		this.activity = activity;
	}
	
	public final void onClick(View v) {
		// If neither of the two services named here is running, the dialog opens at once and the
		// database is not queried.
		if (!this.activity.isServiceRunning("com.braratra.subti.service.AudioService")
				&& !this.activity.isServiceRunning("com.braratra.subti.service.SubtituloService")) {
			DetallesPeliculaLocalAct.showDeleteDialog(this.activity, this.activity.titulo);
		} else {
			DatabaseHelper manager = this.activity.getHelper();
			// Otherwise it loads every product row whose titulo column equals this title.
			// List.contains then compares those rows with the session's current product, so the
			// match depends on ProductoBO equality.
			List<ProductoBO> productoList = manager.getProductoDao()
					.queryForEq(
							"titulo",
							this.activity.titulo);

			// A title whose product is currently playing cannot be deleted
			if (productoList.contains(SessionManager.getProductoActual(this.activity.activity).getProducto())) {
				AppUtils.showToast(this.activity.activity, this.activity
						.getString(R.string.error_delete_tittle));
			} else {
				DetallesPeliculaLocalAct.showDeleteDialog(this.activity, this.activity.titulo);
			}
		}
	}
}
