/*
 * Accept-button handler for the error alert; it only dismisses the dialog and never reads the
 * stored runnable.
 */
package com.braratra.subti.views;

import android.content.DialogInterface;

final class SubtitulosErrorDismissListener implements DialogInterface.OnClickListener {
	
	final SubtitulosErrorDialogRunnable runnable;

	SubtitulosErrorDismissListener(final SubtitulosErrorDialogRunnable runnable) {
		this.runnable = runnable;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
	}

}
