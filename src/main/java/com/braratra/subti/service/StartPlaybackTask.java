/*
 * One-shot task that starts the media player and a FinishCountdownTask on a one-second timer, or
 * stops the service instead if it has already been destroyed.
 */
package com.braratra.subti.service;

import java.util.Timer;
import java.util.TimerTask;

final class StartPlaybackTask extends TimerTask {

	final AudioService service;

	StartPlaybackTask(AudioService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		if (!service.destroyed) {
			System.currentTimeMillis();
			
			service.mediaPlayer.start();
			
			FinishCountdownTask task = new FinishCountdownTask(service);
			Timer timer = new Timer();
			timer.schedule(task, 0, 1000);
		}
		else {
			service.stopSelf();
		}
	}
}
