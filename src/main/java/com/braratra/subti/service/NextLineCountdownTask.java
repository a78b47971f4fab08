/*
 * Counts down once per second from the end of the current description to the start of the
 * following one, broadcasting the remaining time. When that start is reached it clears the message
 * and cancels.
 */
package com.braratra.subti.service;

import com.braratra.subti.R;

import java.util.TimerTask;

final class NextLineCountdownTask extends TimerTask {

	private Integer currentNext;
	private Integer countMillis;

	final AudioService service;

	NextLineCountdownTask(AudioService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		if (!service.destroyed) {
			// Both values are fixed on the first run: the counter starts at the end of currentLine
			// and the target is the next line.
			if (countMillis == null) {
				countMillis = (int) (service.audioDescripciones.getAudioDes(service.currentLine).getFin() * 1000);
			}
			if (currentNext == null) {
				currentNext = service.currentLine + 1;
			}
			
			// Past the last line it broadcasts an empty message on every run; this branch does not
			// cancel the task.
			if (currentNext >= service.audioDescripciones.numLineas()) {
				service.broadcastInfo("");
			}
			else {
				// With an end of 13.0 s and a next start of 15.2 s, the runs show 2, then 1, and
				// then 0 clears the message.
				int secondsLeft = (int) ((service.audioDescripciones.getAudioDes(currentNext).getInicio() * 1000 - countMillis) / 1000);
				
				countMillis += 1000;
				
				if (secondsLeft > 0) {
					service.broadcastInfo(service.getString(R.string.next_time) + " " + service.formatTime(secondsLeft));
				}
				else {
					service.broadcastInfo("");
					
					cancel();
				}
			}
		}
		else {
			cancel();
		}
	}
}
