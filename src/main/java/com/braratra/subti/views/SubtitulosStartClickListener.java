/*
 * Play button handler on the subtitles screen. A click while syncing resets the controls.
 * Otherwise it stops services, resets the retry state, relabels both buttons as stop and hides the
 * sync button. It then sets action to "start", launches ProductoSyncTask and schedules the
 * timeout.
 */
package com.braratra.subti.views;

import android.view.View;

import com.braratra.subti.R;

final class SubtitulosStartClickListener implements View.OnClickListener {
	
	final SubtitulosAct activity;

	SubtitulosStartClickListener(final SubtitulosAct activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		if (activity.sincronizando) {
			activity.reiniciarControles();
		} else {
			activity.detenerServicios();
			// cancelado and intentos are reset on each start, so an earlier cancel or retry count
			// has no effect on the new run.
			activity.cancelado = false;
			activity.intentos = 0;
			activity.playButton.setText(activity.getString(R.string.parar));
			activity.syncButton.setText(activity.getString(R.string.parar));
			activity.syncButton.setVisibility(View.GONE);
			activity.playButton.requestFocus();
			// Set before the task starts, so a second click resets the controls instead of
			// starting another task.
			activity.sincronizando = true;
			activity.action = new String("start");
			ProductoSyncTask task = new ProductoSyncTask(activity);
			task.execute(new Double[0]);
			activity.programarTimeout();
		}
	}

}
