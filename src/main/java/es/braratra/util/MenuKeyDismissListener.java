/*
 * Dialog key listener, used by AppUtils.showDialog, that makes the MENU key press the positive
 * button.
 */
package es.braratra.util;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Listener para evento de tecla Menú. Lo que hace es procesar el botón Ok.
 * 
 */
final class MenuKeyDismissListener implements DialogInterface.OnKeyListener {
	@Override
	public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
		// Both the down and the up MENU events are consumed, but the click fires only on a
		// non-canceled ACTION_DOWN, so one press clicks once; other keys pass through.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (event.getAction() == KeyEvent.ACTION_DOWN && !event.isCanceled()) {
				((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			}
			return true;
		}
		return false;
	}
}
