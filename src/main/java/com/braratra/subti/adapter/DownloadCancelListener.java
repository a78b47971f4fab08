package com.braratra.subti.adapter;

import android.content.DialogInterface;

import com.braratra.subti.R;

import es.braratra.util.AppUtils;

final class DownloadCancelListener implements DialogInterface.OnCancelListener {
	/**
	 * Parent instance variable.
	 */
	final DownloadTask parent;
	/**
	 * Al forzar el cierre del dialog.
	 */
	DownloadCancelListener(DownloadTask downloadTask) {
		this.parent = downloadTask;
	}
	/**
	 * si se fuerza el cierre del dialog se cancelan la tarea al completo.
	 */
	@Override
	public final void onCancel( DialogInterface dialog ) {
		// Reached from both the Cancel button and a back press, because the progress dialog is
		// cancelable.
		parent.parent.cancelMediaDownloadTask();
		AppUtils.showToast(parent.parent.activity, parent.parent.activity.getString(R.string.cancell_download));
	}

}
