/*
 * TimerTask that posts a ControlsTimeoutRunnable each time it fires, so the SubtitulosAct controls
 * are hidden on the UI thread.
 */
package com.braratra.subti.views;

import java.util.TimerTask;

final class ControlsTimeoutTask extends TimerTask {
	final SubtitulosAct activity;
	
	ControlsTimeoutTask(SubtitulosAct activity) {
		this.activity = activity;
	}
	
	/**
	 * Runs on the Timer thread, so the view work goes through runOnUiThread.
	 */
	public final void run() {
		activity.runOnUiThread(new ControlsTimeoutRunnable(this));
	}
}
