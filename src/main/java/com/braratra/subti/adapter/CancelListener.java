package com.braratra.subti.adapter;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnClickListener {
	/**
	 * Parent instance variable.
	 */
	final HuellaTask parent;
	
	/**
	 * Listener para cancelar el dialog.
	 * @param task
	 */
	CancelListener(HuellaTask task) {
		this.parent = task;
	}
	/**
	 * Does nothing. The dialog closes itself when its negative button is tapped.
	 */
	@Override
	public final void onClick( DialogInterface dialog, int which ) {
	}

}
