/*
 * When the unzip dialog is cancelled, for example with the back key, it calls
 * cancelSubtitleDownloadTask on the UnzipTask's parent. It then shows the cancel-download toast on
 * that parent's activity.
 */
package com.braratra.subti.adapter;

import android.content.DialogInterface;

import com.braratra.subti.R;

import es.braratra.util.AppUtils;

final class UnzipCancelListener implements DialogInterface.OnCancelListener {
	/**
	 * Parent instance variable.
	 */
	final UnzipTask parent;

	UnzipCancelListener(UnzipTask task) {
		this.parent = task;
	}

	/**
	 * Si se fuerza el cierre del dialog se cancela la descompresion.
	 */
	@Override
	public final void onCancel( DialogInterface dialog ) {
		parent.parent.cancelSubtitleDownloadTask();
		AppUtils.showToast(parent.parent.activity, parent.parent.activity.getString(R.string.cancell_download));
	}
}
