/*
 * Timer task that stops the sync service's recorder, but only while both the service's timer and
 * its recorder are still set.
 */
package com.braratra.subti.service;

import java.util.TimerTask;

final class SyncTimerTask extends TimerTask {

	final SincroniceService service;

	SyncTimerTask(SincroniceService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		if (service.timer != null && service.recorder != null){
			service.stopRecorder(service.recorder);
		}
	}
}
