package com.braratra.subti.adapter;

import android.content.DialogInterface;

final class StartDownloadListener implements DialogInterface.OnClickListener {
	/**
	 * Parent instance variable.
	 */
	final PrepareDownloadTask parent;

	/**
	 * Listener al procedimiento de descarga del producto.
	 * 
	 * @param task
	 */
	StartDownloadListener(PrepareDownloadTask task) {
		this.parent = task;
	}

	/**
	 * Inicia la descarga del producto.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Registering the task on the adapter lets DownloadTask and UnzipTask tell, by a null
		// check, whether this download is still registered.
		parent.parent.mediaDownloadTask = new DownloadTask(parent.parent, parent.producto, parent.categoria, parent.titulo, parent.formato);
		parent.parent.mediaDownloadTask.execute();
	}
}
