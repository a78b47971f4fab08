/*
 * Handles the delete dialog's confirming button: every click starts a new DeleteProductoCacheTask
 * for the local details screen, whatever dialog or button index is passed.
 */
package com.braratra.subti.views;

import android.content.DialogInterface;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
	final DetallesPeliculaLocalAct activity;
	
	DeleteConfirmListener(DetallesPeliculaLocalAct activity) {
		this.activity = activity;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		new DeleteProductoCacheTask(this.activity).execute();
	}
}
