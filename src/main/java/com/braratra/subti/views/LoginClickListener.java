/*
 * Starts a new LoginTask on each click, which sends the credentials typed on LoginAct.
 */
package com.braratra.subti.views;

import android.view.View;

final class LoginClickListener implements View.OnClickListener {

	final LoginAct activity;

	LoginClickListener(final LoginAct activity) {

		this.activity = activity;

	}

	@Override
	public final void onClick(final View v) {

		(new LoginTask(this.activity)).execute();

	}

}
