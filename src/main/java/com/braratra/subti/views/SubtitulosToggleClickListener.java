/*
 * Sync button handler on the subtitles screen. A click while syncing resets the controls.
 * Otherwise it resets the retry state, stops services, relabels both buttons as stop, hides the
 * play button and launches ProductoSyncTask with action "sincronice".
 */
package com.braratra.subti.views;

import android.view.View;

import com.braratra.subti.R;

final class SubtitulosToggleClickListener implements View.OnClickListener {
	
	final SubtitulosAct activity;

	SubtitulosToggleClickListener(final SubtitulosAct activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		if (activity.sincronizando) {
			activity.reiniciarControles();
		} else {
			activity.cancelado = false;
			activity.intentos = 0;
			activity.detenerServicios();
			activity.syncButton.setText(activity.getString(R.string.parar));
			activity.playButton.setText(activity.getString(R.string.parar));
			activity.syncButton.requestFocus();
			activity.playButton.setVisibility(View.GONE);
			activity.action = new String("sincronice");
			ProductoSyncTask task = new ProductoSyncTask(activity);
			// Unlike the start listener, this path does not call programarTimeout.
			task.execute(new Double[0]);
		}
	}

}
