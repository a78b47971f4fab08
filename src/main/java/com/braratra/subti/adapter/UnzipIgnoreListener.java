/*
 * Holds its UnzipTask in parent like the other unzip listeners. onClick is empty, so choosing this
 * answer starts no HuellaTask.
 */
package com.braratra.subti.adapter;

import android.content.DialogInterface;

/**
 * Negative answer to the play prompt after unpacking. It does nothing, and the dialog closes on
 * its own.
 */
final class UnzipIgnoreListener implements DialogInterface.OnClickListener {
	/**
	 * Parent instance variable.
	 */
	final UnzipTask parent;

	UnzipIgnoreListener(UnzipTask task) {
		this.parent = task;
	}

	@Override
	public final void onClick( DialogInterface dialog, int which ) {
	}
}
