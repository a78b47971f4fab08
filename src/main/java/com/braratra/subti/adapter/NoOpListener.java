/*
 * Cancel handler with an empty body; AlertDialog closes itself when one of its buttons is pressed.
 */
package com.braratra.subti.adapter;

import android.content.DialogInterface;

final class NoOpListener implements DialogInterface.OnClickListener {
	final ProductListAdapter adapter;

	NoOpListener(ProductListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
