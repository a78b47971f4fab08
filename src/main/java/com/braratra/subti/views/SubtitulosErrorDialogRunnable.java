/*
 * Resets the subtitle controls, then shows an alert with the error title, the no_json_tittle
 * message and an accept button. The accept button is wired to SubtitulosErrorDismissListener.
 */
package com.braratra.subti.views;

import android.app.AlertDialog;

import com.braratra.subti.R;

final class SubtitulosErrorDialogRunnable implements Runnable {
	
	final SubtitulosAct activity;

	SubtitulosErrorDialogRunnable(final SubtitulosAct activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.reiniciarControles();
		// The builder uses activity.activity as its context, while the button label is read from
		// activity itself.
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity.activity);
		alertDialog.setTitle(activity.activity.getString(R.string.error));
		alertDialog.setMessage(activity.activity.getString(R.string.no_json_tittle));
		alertDialog.setPositiveButton(activity.getString(R.string.aceptar), new SubtitulosErrorDismissListener(this));
		alertDialog.show();
	}

}
