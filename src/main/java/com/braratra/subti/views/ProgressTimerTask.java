package com.braratra.subti.views;

import java.util.TimerTask;

final class ProgressTimerTask extends TimerTask {
	final SubtitulosAct activity;
	
	ProgressTimerTask(SubtitulosAct access) {
		this.activity = access;
	}
	
	/**
	 * Runs on the Timer thread, so the view work goes through runOnUiThread.
	 */
	public final void run() {
		activity.runOnUiThread(new ProgressTickRunnable(this));
	}
}
