/*
 * Dialog button handler that returns the subtitle screen to its idle state. It closes the dialog,
 * resets the attempt count and the syncing flag, restores both button labels and shows both
 * buttons. It also hides the info view, clears the timer text and slides the body and header back
 * into view.
 */
package com.braratra.subti.views;

import android.content.DialogInterface;
import android.view.View;

import com.braratra.subti.R;

import es.braratra.util.AppUtils;

final class ProgressResetClickListener implements DialogInterface.OnClickListener {
	final SubtitulosAct.ProgressReceiver receiver;
	
	ProgressResetClickListener(SubtitulosAct.ProgressReceiver receiver) {
		this.receiver = receiver;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		receiver.activity.intentos = 0;
		receiver.activity.sincronizando = false;
		receiver.activity.syncButton.setText(receiver.activity.getString(R.string.sincronizar));
		receiver.activity.playButton.setText(receiver.activity.getString(R.string.reproducir_inicio));
		receiver.activity.playButton.setVisibility(View.VISIBLE);
		receiver.activity.syncButton.setVisibility(View.VISIBLE);
		receiver.activity.infoView.setVisibility(View.GONE);
		receiver.activity.timerView.setText("");
		// Slides back in what ControlsTimeoutRunnable slid out while syncing.
		AppUtils.slideInUp(receiver.activity.cuerpo);
		AppUtils.slideInDown(receiver.activity.cabecera);
	}
}
