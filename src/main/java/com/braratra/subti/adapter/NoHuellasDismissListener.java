/*
 * Closes the no-huellas dialog when its button is pressed. The HuellaTask passed in is stored in
 * parent, while onClick works only on the dialog it is given.
 */
package com.braratra.subti.adapter;

import android.content.DialogInterface;

/**
 * Listener for the only button of the no-huellas dialog. It keeps the task but never reads it.
 */
final class NoHuellasDismissListener implements DialogInterface.OnClickListener {
	/**
	 * Parent instance variable.
	 */
	final HuellaTask parent;
	/**
	 * Dismiss listener del dialog de huellas - mostrado cuando no se obtienen huellas para un producto.
	 * @param task
	 */
	NoHuellasDismissListener(HuellaTask task) {
		this.parent = task;
	}
	/**
	 * Al pulsar sobre el dialogo de no hay huellas se cierra.
	 */
	@Override
	public final void onClick( DialogInterface dialog, int which ) {
		dialog.dismiss();
	}

}
