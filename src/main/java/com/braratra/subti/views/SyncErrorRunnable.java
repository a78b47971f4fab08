/*
 * Runnable that stops the services and then shows the sync-failure dialog with a close button,
 * built on the application context rather than the activity.
 */
package com.braratra.subti.views;

import com.braratra.subti.R;

import es.braratra.util.AppUtils;

final class SyncErrorRunnable implements Runnable {
	final SubtitulosAct activity;
	
	SyncErrorRunnable(SubtitulosAct activity) {
		this.activity = activity;
	}
	
	public final void run() {
		this.activity.detenerServicios();
		AppUtils.showDialog(activity.getApplicationContext(), this.activity.getString(R.string.error_sinc),
				this.activity.getString(R.string.error_sinc_ms), this.activity.getString(R.string.cerrar));
	}
}
