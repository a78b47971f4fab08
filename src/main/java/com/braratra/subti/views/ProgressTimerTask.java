package com.braratra.subti.views;

import java.util.TimerTask;

final class ProgressTimerTask extends TimerTask {
	final SubtitulosAct activity;
	
	private ProgressTimerTask(SubtitulosAct access) {
		this.activity = access;
	}

	ProgressTimerTask(SubtitulosAct access, byte ignored) {
		this(access);
	}
	
	/**
	 * Runs on the Timer thread, so the view work goes through runOnUiThread.
	 */
	public final void run() {
		activity.runOnUiThread(new ProgressTickRunnable(this));
	}
}
