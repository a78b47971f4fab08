/*
 * Opens BusquedaAvanzadaAct from MenuAct with an empty data map and a slide-from-top transition.
 * The form there builds its own search object when submitted.
 */
package com.braratra.subti.views;

import android.view.View;

import es.braratra.controller.TransitionType;

import java.util.HashMap;

final class MenuAdvancedClickListener implements View.OnClickListener {

	final MenuAct activity;

	MenuAdvancedClickListener(final MenuAct activity) {

		this.activity = activity;

	}

	@Override
	public final void onClick(final View v) {

			final HashMap<String, Object> data = new HashMap<String, Object>();

			this.activity.controller.setTransition(TransitionType.slideTop);
			this.activity.controller.showActivity(this.activity.activity, data,
					BusquedaAvanzadaAct.class);

	}

}
