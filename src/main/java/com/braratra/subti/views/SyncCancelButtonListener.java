/*
 * The progress dialog's cancel button calls cancel rather than dismiss, so the dialog's
 * OnCancelListener runs the full cancellation.
 */
package com.braratra.subti.views;

import android.content.DialogInterface;

final class SyncCancelButtonListener implements DialogInterface.OnClickListener {
	final ProductoSyncTask task;
	
	SyncCancelButtonListener(ProductoSyncTask task) {
		this.task = task;
	}
	public final void onClick(DialogInterface dialog, int which) {
		this.task.activity.progressDialog.cancel();
	}
}
