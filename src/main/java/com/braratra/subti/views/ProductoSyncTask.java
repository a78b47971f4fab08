package com.braratra.subti.views;

import android.app.Dialog;
import android.app.ProgressDialog;

import com.braratra.subti.R;
import com.braratra.subti.bo.ProductoActualBO;

import es.braratra.task.BaseAsyncTask;
import es.braratra.util.AppUtils;
import es.braratra.util.SessionManager;

/**
 * Stores the current product and loads its files in the background, which starts the services or,
 * for "sincronice", the recording; only the "sincronice" action shows a progress dialog.
 */
final class ProductoSyncTask extends BaseAsyncTask {
	final SubtitulosAct activity;
	
	ProductoSyncTask(SubtitulosAct activity) {
		this.activity = activity;
	}

	/**
	 * Saves huella, producto and titulo as the session's current product before cargarFicheros
	 * runs, then always returns null.
	 */
	protected final Object doInBackground(Object[] params) {
		ProductoActualBO productoActual = new ProductoActualBO(activity.huella, activity.producto, activity.titulo);
		SessionManager.saveProductoActual(productoActual, activity.getApplicationContext());

		activity.cargarFicheros();

		return null;
	}

	protected final void onPostExecute(Object result) {
		// Neither audio descriptions nor a subtitle, and no user cancel, counts as failure: stop
		// services, close the dialog and show an error.
		if ((activity.audioDescripciones == null)
				&& (activity.subtitulo == null) && !activity.cancelado) {
			activity.detenerServicios();

			if ((activity.progressDialog != null) && (activity.progressDialog.isShowing())) {
				activity.progressDialog.dismiss();
			}

			if (!activity.cancelado) {
				AppUtils.showDialog(activity.getApplicationContext(), this.activity.getString(R.string.error), this.activity.getString(R.string.error0),
						this.activity.getString(R.string.cerrar));
			}
		}
	}

	/**
	 * The action is compared ignoring case and must be non-null; the dialog is cancelable.
	 */
	protected final void onPreExecute() {
		if (this.activity.action.equalsIgnoreCase("sincronice")) {
			this.activity.progressDialog = new ProgressDialog(this.activity.activity);
			this.activity.progressDialog.setCancelable(true);
			this.activity.progressDialog.setMessage(this.activity.getString(R.string.grabando));
			// The negative button calls cancel(), so it reaches the same cancel listener as a back
			// press.
			this.activity.progressDialog.setButton(Dialog.BUTTON_NEGATIVE,
					this.activity.getString(R.string.cancelar), new SyncCancelButtonListener(this));

			this.activity.progressDialog.setOnCancelListener(new SyncCancelListener(this));

			this.activity.progressDialog.show();
		}
	}
}
