package com.braratra.subti.adapter;

import android.content.DialogInterface;

/**
 * {@link DialogInterface.OnClickListener} - Cancela el dialogo de progreso
 * de la descarga.
 *
 */
final class CancelDownloadListener implements DialogInterface.OnClickListener {
	/**
	 * Parent instance variable.
	 */
	final DownloadTask parent;
	
	/**
	 * Boton cancelar del dialog del progreso de descarga de un fichero.
	 * @param task
	 */
	CancelDownloadListener(DownloadTask task) {
		this.parent = task;
	}
	
	/**
	 * Si se pulsa sobre el boton cancelar del dialogo del progreso se cancela
	 */
	@Override
	public final void onClick( DialogInterface dialog, int which ) {
		// cancel() is used rather than dismiss() so that the dialog's OnCancelListener,
		// DownloadCancelListener, runs and stops the download.
		parent.progressDialog.cancel();
	}
}
