/*
 * Counts down once per second from a caller-given position in milliseconds to the start time of
 * the line that is current at the first run. It broadcasts a fixed-text message until that start
 * is reached, then clears it and stops.
 */
package com.braratra.subti.service;

import java.util.TimerTask;

final class NextInCountdownTask extends TimerTask {

	private Integer currentNext;
	private Integer countMillis;

	final AudioService service;

	public NextInCountdownTask(AudioService service, Integer countMillis) {
		this.service = service;
		this.countMillis = countMillis;
	}

	@Override
	public final void run() {
		if (!service.destroyed) {
			if (currentNext == null) {
				currentNext = service.currentLine;
			}
			
			// With start 5.0 s and countMillis 2000, the runs show 3, 2 and 1, and the next run
			// clears the message.
			int secondsLeft = (int) ((service.audioDescripciones.getAudioDes(currentNext).getInicio() * 1000 - countMillis) / 1000);
			
			countMillis += 1000;
			
			if (secondsLeft > 0) {
				service.broadcastInfo("Siguiente en " + service.formatTime(secondsLeft));
			}
			else {
				service.broadcastInfo("");
				
				cancel();
			}
		}
		else {
			cancel();
		}
	}
}
