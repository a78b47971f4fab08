/*
 * Once-per-second countdown to the end of the audio description that is current when the task
 * first runs. Each run broadcasts the remaining time; at zero it clears the message and hands over
 * to a NextLineCountdownTask on a new timer.
 */
package com.braratra.subti.service;

import com.braratra.subti.R;

import java.util.Timer;
import java.util.TimerTask;

final class FinishCountdownTask extends TimerTask {

	private Integer currentNext;
	private Integer countMillis;

	final AudioService service;

	FinishCountdownTask(AudioService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		if (!service.destroyed) {
			// The line and the starting position are captured on the first run only, so later
			// changes to currentLine do not affect this countdown.
			if (currentNext == null) {
				currentNext = service.currentLine;
			}
			
			if (countMillis == null) {
				countMillis = (int) (service.audioDescripciones.getAudioDes(currentNext).getInicio() * 1000);
			}
			
			// The seconds left are the end time minus the simulated position, truncated: with
			// start 10.0 s and end 13.5 s the runs show 3, 2 and 1, and the fourth run hands over.
			int secondsLeft = (int) ((service.audioDescripciones.getAudioDes(currentNext).getFin() * 1000 - countMillis) / 1000);
			
			countMillis += 1000;
			
			if (secondsLeft > 0) {
				service.broadcastInfo(service.getString(R.string.finish_time) + " " + service.formatTime(secondsLeft));
			}
			else {
				service.broadcastInfo("");
				
				// Current description finished: count down to the next one
				NextLineCountdownTask countdownTask = new NextLineCountdownTask(service);
				Timer countdownTimer = new Timer();
				// The follow-up is scheduled with no delay and a one-second period, matching this
				// task's own step.
				countdownTimer.schedule(countdownTask, 0, 1000);
				
				cancel();
			}
		}
		else {
			cancel();
		}
	}
}
