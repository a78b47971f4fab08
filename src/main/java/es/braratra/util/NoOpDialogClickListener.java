/*
 * Positive-button listener that does nothing, so clicking the button only dismisses the dialog.
 */
package es.braratra.util;

import android.content.DialogInterface;

/**
 * Listener para botón Ok sin ninguna operación. 
 * 
 */
final class NoOpDialogClickListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		// NOOP
	}
}
