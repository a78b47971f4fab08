/*
 * UI-thread half of the controls timeout. ControlsTimeoutTask posts it from the Timer thread.
 */
package com.braratra.subti.views;

import es.braratra.util.AppUtils;

final class ControlsTimeoutRunnable implements Runnable {
	final ControlsTimeoutTask timerTask;
	
	ControlsTimeoutRunnable(ControlsTimeoutTask timerTask){
		this.timerTask = timerTask;
	}
	public final void run() {
		// Hides body and header only while syncing; otherwise a tick does nothing.
		if (timerTask.activity.sincronizando) {
			AppUtils.slideOutDown(timerTask.activity.cuerpo);
			AppUtils.slideOutUp(timerTask.activity.cabecera);
		}
	}
}
