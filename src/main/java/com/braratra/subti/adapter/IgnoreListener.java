package com.braratra.subti.adapter;

import android.content.DialogInterface;

/**
 * Negative answer to the play prompt. It does nothing, and the dialog closes on its own.
 */
final class IgnoreListener implements DialogInterface.OnClickListener {
	/**
	 * Parent instance variable.
	 */
	final DownloadTask parent;
	
	/**
	 * Listener al no querer reproducir los ficheros.
	 * @param task
	 */
	IgnoreListener(DownloadTask task) {
		this.parent = task;
	}
	
	/**
	 * Al pulsar sobre el dialog no se hace nada.
	 */
	@Override
	public final void onClick( DialogInterface dialog, int which ) {
	}
}
