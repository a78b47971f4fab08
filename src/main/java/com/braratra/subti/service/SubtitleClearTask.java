/*
 * Timer task that blanks the displayed subtitle by broadcasting empty text, and cancels itself
 * once the subtitle service is destroyed.
 */
package com.braratra.subti.service;

import java.util.TimerTask;

final class SubtitleClearTask extends TimerTask {

	final SubtituloService service;

	SubtitleClearTask(final SubtituloService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		if (!service.destroyed) {
			service.broadcastText(null, null, "");
		}
		else {
			cancel();
		}
	  }
}
