/*
 * Click handler for a MoviesListAdapter row. It packs the title, its category and the adapter's
 * item count into a map, sets a slide transition, and asks the adapter's AppController to open a
 * details screen.
 */
package com.braratra.subti.adapter;

import android.view.View;

import com.braratra.subti.bo.TituloBO;
import com.braratra.subti.views.DetallesPeliculaAct;
import com.braratra.subti.views.DetallesPeliculaLocalAct;

import es.braratra.controller.TransitionType;
import es.braratra.util.Constants;

import java.util.HashMap;

/**
 * Opens the details of a title: DetallesPeliculaAct in ESTADO_INACTIVO, DetallesPeliculaLocalAct
 * in any other state.
 */
final class MovieClickListener implements View.OnClickListener {
	final MoviesListAdapter owner;

	private final TituloBO titulo;

	MovieClickListener(MoviesListAdapter owner, final TituloBO titulo) {
		this.owner = owner;
		this.titulo = titulo;
	}

	@Override
	public final void onClick(View view) {
		final HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("titulo_bo", this.titulo);
		data.put("categoria_bo", this.titulo.getCategoria());
		// titulo_size is the number of titles in the adapter at tap time, not this title's
		// position.
		data.put("titulo_size", this.owner.getCount());
		// Must be set before showActivity, which applies the transition right after starting the
		// screen and then clears it.
		this.owner.navigator.setTransition(TransitionType.slideToRight);
		if (this.owner.state == Constants.ESTADO_INACTIVO) {
			this.owner.navigator.showActivity(this.owner.activity, data, DetallesPeliculaAct.class);
		} else {
			this.owner.navigator.showActivity(this.owner.activity, data, DetallesPeliculaLocalAct.class);
		}
	}
}
