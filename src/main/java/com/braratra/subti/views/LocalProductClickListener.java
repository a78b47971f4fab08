/*
 * Opens SubtitulosAct for the products chosen on ListadoProductosLocalAct, together with the
 * activity's titulo and huella. When only one of producto and productoSecundario is set, that one
 * goes under "producto". When both are set, productoSecundario also goes under "producto_sim".
 * When neither is set, a toast asks for a product and nothing opens.
 */
package com.braratra.subti.views;

import android.view.View;

import com.braratra.subti.R;

import es.braratra.controller.TransitionType;
import es.braratra.util.AppUtils;

import java.util.HashMap;

final class LocalProductClickListener implements View.OnClickListener {

	final ListadoProductosLocalAct activity;

	LocalProductClickListener(final ListadoProductosLocalAct activity) {

		this.activity = activity;

	}

	@Override
	public final void onClick(final View v) {

		final HashMap<String, Object> datos = new HashMap<String, Object>();

		if (this.activity.producto != null && this.activity.productoSecundario == null) {
			datos.put("producto", this.activity.producto);
		}
		else if (this.activity.producto == null && this.activity.productoSecundario != null) {
			datos.put("producto", this.activity.productoSecundario);
		}
		else if (this.activity.producto != null && this.activity.productoSecundario != null) {
			datos.put("producto", this.activity.producto);
			datos.put("producto_sim", this.activity.productoSecundario);
		}

		// This check runs after the map is filled, so the empty case shows R.string.min_product
		// and never navigates.
		if (this.activity.producto == null && this.activity.productoSecundario == null) {

			AppUtils.showToast(this.activity.activity,
					this.activity.getString(R.string.min_product));
		} else {

			datos.put("titulo_bo", this.activity.titulo);
			datos.put("huella", this.activity.huella);

			this.activity.controller.setTransition(TransitionType.slideTop);
			this.activity.controller.showActivity(this.activity.activity, datos,
					SubtitulosAct.class);
		}

	}

}
