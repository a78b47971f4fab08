/*
 * Resets the subtitle controls, then shows the generic error0 dialog through AppUtils with the
 * application context and a close button.
 */
package com.braratra.subti.views;

import com.braratra.subti.R;

import es.braratra.util.AppUtils;

final class SubtitulosErrorRunnable implements Runnable {
	
	final SubtitulosAct activity;

	SubtitulosErrorRunnable(final SubtitulosAct activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.reiniciarControles();
		AppUtils.showDialog(activity.getApplicationContext(),
				activity.getString(R.string.error),
				activity.getString(R.string.error0),
				activity.getString(R.string.cerrar));
	}

}
