/*
 * Starts a LoginTask when Enter is pressed on LoginAct. It reacts to key-down only, so one press
 * starts one task.
 */
package com.braratra.subti.views;

import android.view.KeyEvent;
import android.view.View;

final class LoginKeyListener implements View.OnKeyListener {

	final LoginAct activity;

	LoginKeyListener(final LoginAct activity) {

		this.activity = activity;

	}

	@Override
	public final boolean onKey(final View v, final int keyCode, final KeyEvent event) {

		// If the event is a key-down event on the "enter" button
		if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
			(new LoginTask(this.activity)).execute();
			// Every path returns false, leaving the key event unconsumed so the view still handles
			// it normally.
			return false;
		} else if (event.getAction() == KeyEvent.ACTION_UP
				&& (keyCode == KeyEvent.KEYCODE_ENTER)) {
			return false;
		}

		return false;

	}

}
