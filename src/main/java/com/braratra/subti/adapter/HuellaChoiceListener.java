/*
 * Opens SubtitulosAct for the huella the user taps in the choice list that HuellaTask shows when a
 * product has more than one, passing the adapter's titulo, the chosen huella and the task's
 * producto in the bundle.
 */
package com.braratra.subti.adapter;

import android.content.DialogInterface;

import com.braratra.subti.views.SubtitulosAct;

import es.braratra.controller.TransitionType;

import java.util.HashMap;
import java.util.Map;

final class HuellaChoiceListener implements DialogInterface.OnClickListener {
	/**
	 * Parent instance variable.
	 */
	final HuellaTask parent;
	
	/**
	 * Listener asociado al dialog de eleccion de las huellas
	 * @param task
	 */
	HuellaChoiceListener(HuellaTask task) {
		this.parent = task;
	}
	
	@Override
	public final void onClick( DialogInterface dialog, int which ) {
		Map<String, Object> bundle = new HashMap<String, Object>();
		bundle.put("titulo_bo", parent.parent.titulo);
		// which is the tapped row index, and the rows were built from parent.huellas in list
		// order, so get(which) returns the matching HuellaBO.
		bundle.put("huella", parent.huellas.get(which));
		bundle.put("producto", parent.producto);
		// Same transition and bundle keys as the single-huella path in HuellaTask.onPostExecute,
		// so both routes open the screen the same way.
		parent.parent.navigator.setTransition(TransitionType.slideTop);
		parent.parent.navigator.showActivity(parent.parent.activity, bundle, SubtitulosAct.class);
	}
}
