/*
 * Dialog button handler whose click does nothing; the activity it holds is stored but never read
 * here.
 */
package com.braratra.subti.views;

import android.content.DialogInterface;

final class NoOpDialogListener implements DialogInterface.OnClickListener {
	final DetallesPeliculaLocalAct activity;
	
	NoOpDialogListener(DetallesPeliculaLocalAct activity) {
		this.activity = activity;
	}
	
	public final void onClick(DialogInterface dialog, int which) {}
}
