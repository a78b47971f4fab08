/*
 * Closes the confirmation dialog without deleting anything; this is the handler for its No button.
 */
package com.braratra.subti.adapter;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {
	final DeleteOptionListener owner;

	DismissListener(DeleteOptionListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
