/*
 * Dialog click handler that starts a HuellaTask for the unzipped product, built from the
 * UnzipTask's parent and producto. Each click builds a new task because an AsyncTask runs only
 * once.
 */
package com.braratra.subti.adapter;

import android.content.DialogInterface;

final class UnzipPlayListener implements DialogInterface.OnClickListener {
	/**
	 * Parent instance variable.
	 */
	final UnzipTask parent;

	/**
	 * Listener añadido a la pregunta al reproducir los contenidos descomprimidos.
	 * @param task
	 */
	UnzipPlayListener(UnzipTask task) {
		this.parent = task;
	}

	/**
	 * Obtiene las huellas del producto para reproducirlo.
	 */
	@Override
	public final void onClick( DialogInterface dialog, int which ) {
		new HuellaTask(parent.parent, parent.producto).execute();
	}
}
