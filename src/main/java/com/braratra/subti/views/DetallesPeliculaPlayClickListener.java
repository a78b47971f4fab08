/*
 * Opens the product list for the current online title. It passes the loaded TituloBO, its category
 * and an online flag of true, and sets a slide-to-right transition on the shared controller before
 * showing the activity.
 */
package com.braratra.subti.views;

import android.view.View;

import es.braratra.controller.TransitionType;

import java.util.HashMap;

final class DetallesPeliculaPlayClickListener implements View.OnClickListener {
	final DetallesPeliculaAct activity;
	
	DetallesPeliculaPlayClickListener(DetallesPeliculaAct activity) {
		this.activity = activity;
	}
	
	public final void onClick(View v) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		
		params.put("titulo_bo", activity.titulo);
		params.put("categoria_bo", activity.categoria);
		params.put("online", true);
		
		activity.controller.setTransition(TransitionType.slideToRight);

		activity.controller.showActivity(activity.activity, params, ListadoProductosAct.class);
	}
}
