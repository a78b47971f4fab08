/*
 * Background task whose only work is to set the sync service's playing flag; progress values are
 * passed on to the base class.
 */
package com.braratra.subti.service;

import es.braratra.task.BaseAsyncTask;

final class SincroniceProgressTask extends BaseAsyncTask {

	SincroniceService service;

	@Override
	protected final Object doInBackground(Object... objects) {
		service.playing = true;
		return null;
	}

	@Override
	protected final void onProgressUpdate(Object... objects) {
		super.onProgressUpdate((Integer[]) objects);
	}
}
