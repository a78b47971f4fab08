/*
 * Changes the message of the activity's existing progress dialog to grabando;
 * activity.progressDialog must be non-null before this runs.
 */
package com.braratra.subti.views;

import com.braratra.subti.R;

final class SubtitulosRecordingMessageRunnable implements Runnable {
	
	final SubtitulosAct activity;

	SubtitulosRecordingMessageRunnable(final SubtitulosAct activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.progressDialog.setMessage(activity.getString(R.string.grabando));
	}

}
