/*
 * Runnable that changes the open progress dialog's text to the syncing message; progressDialog
 * must already exist when it runs.
 */
package com.braratra.subti.views;

import com.braratra.subti.R;

final class SyncMessageRunnable implements Runnable {
	final SubtitulosAct activity;
	
	SyncMessageRunnable(SubtitulosAct activity) {
		this.activity = activity;
	}
	
	public final void run() {
		this.activity.progressDialog.setMessage(this.activity.getString(R.string.sincronizando));
	}
}
