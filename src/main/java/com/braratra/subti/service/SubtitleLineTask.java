/*
 * Shows one subtitle line, then chains itself. Each run broadcasts the current line, advances the
 * shared currentLine index, and schedules a new task on a new timer for the next line, plus a
 * clear task that fires before the shown line ends. After the last line it broadcasts completion;
 * the service is stopped then, or at once if it is already destroyed.
 */
package com.braratra.subti.service;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

final class SubtitleLineTask extends TimerTask {

	final SubtituloService service;

	SubtitleLineTask(SubtituloService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		if (!service.destroyed) {
			System.currentTimeMillis();
			
			String textLine = service.subtitulo.getLinea(service.currentLine).getText();

			service.broadcastText(null, null, textLine);
			service.currentLine++;

			if (service.currentLine < service.subtitulo.numLineas()) {
				// Show the next line at its start time
				SubtitleLineTask task2 = new SubtitleLineTask(service);
				Timer timer2 = new Timer();
				// The shared calendar is advanced cumulatively by the gap between consecutive
				// start times, so the next line is scheduled at an absolute time; starts of 4.0 s
				// and 6.5 s add 2500 ms.
				int millis = (int) ((service.subtitulo.getLinea(service.currentLine).getStart() - service.subtitulo.getLinea(service.currentLine - 1).getStart()) * 1000);
				service.calendar.add(Calendar.MILLISECOND, millis);
				timer2.schedule(task2, service.calendar.getTime());

				// Clear the current line just before its end time
				SubtitleClearTask task3 = new SubtitleClearTask(service);
				Timer timer3 = new Timer();
				// This delay is relative to now: the shown line's duration minus 50 ms, so a line
				// from 4.0 s to 6.0 s is cleared after 1950 ms.
				long delay3 = (long) (service.subtitulo.getLinea(service.currentLine - 1).getEnd() * 1000 - service.subtitulo.getLinea(service.currentLine - 1).getStart() * 1000) - 50;
				timer3.schedule(task3, delay3);

				// Returning here skips stopSelf, so the service keeps running for the chained
				// tasks.
				return;
			}
			else {
				service.broadcastFinished();
			}
		}

		service.stopSelf();
	}
}
