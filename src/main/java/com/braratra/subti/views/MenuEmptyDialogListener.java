/*
 * Dialog button listener that takes no action of its own when clicked.
 */
package com.braratra.subti.views;

import android.content.DialogInterface;

final class MenuEmptyDialogListener implements DialogInterface.OnClickListener {
	
	final MenuAct activity;

	MenuEmptyDialogListener(final MenuAct activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		//   Dummy click handler
	}

}
