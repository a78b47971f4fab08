/*
 * Creates a non-cancelable progress dialog whose title and message come from string resources; the
 * caller shows and dismisses it.
 */
package es.braratra.util;

import android.app.Activity;
import android.app.ProgressDialog;

import com.braratra.subti.R;

/**
 * Factoría de cuadros de diálogo de espera.
 * 
 */
public final class LoadingDialogFactory {

	/**
	 * Holds only the most recent dialog, since each call replaces it.
	 */
	private static ProgressDialog dialog = null;

	/**
	 * Obtiene un cuadro de diálogo de espera configurado por defecto con los
	 * textos "Cargando" y "Espere". No cancelable.
	 * 
	 * @param context
	 *            Contexto asociado al diálogo.
	 * @return Dialog de espera.
	 */
	public static ProgressDialog createLoadingDialog(final Activity context) {
		dialog = new ProgressDialog(context);
		dialog.setTitle(context.getString(R.string.cargando));
		dialog.setMessage(context.getString(R.string.espere));
		// The back key won't close it, so the caller must dismiss it.
		dialog.setCancelable(false);
		return dialog;
	}
}
