/*
 * Periodic timer task that broadcasts an elapsed-time clock through the audio service. Each run
 * advances its own offset by one second, and the task cancels itself once the service is marked
 * destroyed.
 */
package com.braratra.subti.service;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimerTask;

final class ClockTask extends TimerTask {

	private Long offsetMillis;

	final AudioService service;

	public ClockTask(AudioService service, Long offsetMillis) {
		this.service = service;
		this.offsetMillis = offsetMillis;
	}

	@Override
	public final void run() {
		if (!service.destroyed) {
			// Elapsed time shown as a clock starting at midnight
			Calendar cal = Calendar.getInstance();
			cal.set(Calendar.HOUR_OF_DAY, 0);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND, 0);
			// The offset is added to today's midnight, so 3,661,000 ms formats as 01:01:01; the
			// offset must fit in an int.
			cal.add(Calendar.MILLISECOND, offsetMillis.intValue());

			SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());

			service.broadcastTime(dateFormat.format(cal.getTimeInMillis()));
			// The clock advances by this fixed step rather than by measured time, so it relies on
			// the task being scheduled once per second.
			offsetMillis += 1000;
		}
		else {
			cancel();
		}
	}
}
