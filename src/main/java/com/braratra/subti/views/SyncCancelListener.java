/*
 * Stops an in-progress recording sync when its progress dialog is cancelled, either through the
 * cancel button or the back key, since the dialog is cancelable.
 */
package com.braratra.subti.views;

import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;

final class SyncCancelListener implements DialogInterface.OnCancelListener {
	final ProductoSyncTask task;
	
	SyncCancelListener(ProductoSyncTask task) {
		this.task = task;
	}
	public final void onCancel(DialogInterface dialog) {
		// Cancels the sincronizacion task with interruption allowed, then clears the field so
		// later null checks see no task.
		if (task.activity.sincronizacion != null) {
			task.activity.sincronizacion.cancel(true);
			task.activity.sincronizacion = null;
		}
		
		// The recorder is stopped, then released, then nulled, so a released recorder is never
		// reused.
		if (task.activity.recorder != null) {
			task.activity.recorder.stop();
			task.activity.recorder.release();
			task.activity.recorder = null;
		}
		
		// cancelado is set before detenerServicios, so ProductoSyncTask.onPostExecute will not
		// show its error dialog.
		task.activity.cancelado = true;
		task.activity.detenerServicios();
		
		// When accessibility is enabled, this unmutes the notification, alarm, music, ring and
		// system streams.
		if (task.activity.isAccessibilityEnabled()) {
			AudioManager audioManager = (AudioManager) task.activity.getSystemService(Context.AUDIO_SERVICE);
			audioManager.setStreamMute(AudioManager.STREAM_NOTIFICATION, false);
			audioManager.setStreamMute(AudioManager.STREAM_ALARM, false);
			audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
			audioManager.setStreamMute(AudioManager.STREAM_RING, false);
			audioManager.setStreamMute(AudioManager.STREAM_SYSTEM, false);
		}

		if ((task.activity.progressDialog != null) && (task.activity.progressDialog.isShowing())) {
			task.activity.progressDialog.dismiss();
		}
	}
}
