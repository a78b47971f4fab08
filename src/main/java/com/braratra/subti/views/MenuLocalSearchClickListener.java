/*
 * Click handler that starts a CategoryLocalLoadTask for the MenuAct. The task runs in the
 * background, so the keyboard is hidden from searchField straight away.
 */
package com.braratra.subti.views;

import android.view.View;

import es.braratra.util.AppUtils;

final class MenuLocalSearchClickListener implements View.OnClickListener {
	
	final MenuAct activity;

	MenuLocalSearchClickListener(final MenuAct activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		new CategoryLocalLoadTask(activity).execute();
		AppUtils.hideKeyboard(activity.activity, activity.searchField);
	}

}
