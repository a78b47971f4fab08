package com.braratra.subti.adapter;

import android.content.DialogInterface;

/**
 * Negative answer to the download prompt. Nothing is downloaded, and the dialog closes itself.
 */
final class SkipListener implements DialogInterface.OnClickListener {
	/**
	 * Parent instance variable.
	 */
	final PrepareDownloadTask parent;

	/**
	 * Listener al procedimiento de cancelar la descarga de un producto.
	 * 
	 * @param task
	 */
	SkipListener(PrepareDownloadTask task) {
		this.parent = task;
	}

	/**
	 * Al pulsar sobre el dialog se cancela el dialog.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
