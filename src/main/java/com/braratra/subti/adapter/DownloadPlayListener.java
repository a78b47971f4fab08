/*
 * Dialog button handler that starts fetching the huellas of the downloaded product. It uses the
 * DownloadTask's own parent and producto.
 */
package com.braratra.subti.adapter;

import android.content.DialogInterface;

final class DownloadPlayListener implements DialogInterface.OnClickListener {
	/**
	 * Parent instance variable.
	 */
	final DownloadTask parent;
	
	/**
	 * Listener añadido a la pregunta al reproducir los contenidos descargados.
	 * @param task
	 */
	DownloadPlayListener(DownloadTask task) {
		this.parent = task;
	}
	
	/**
	 * Obtiene las huellas del producto para reproducirlo.
	 */
	@Override
	public final void onClick( DialogInterface dialog, int which ) {
		// A new HuellaTask is created on every tap, because an AsyncTask instance can be executed
		// only once.
		HuellaTask task = new HuellaTask(parent.parent, parent.producto);
		task.execute();
	}
}
