/*
 * Runnable that ends a sync by stopping the services, closing the progress dialog if it is
 * showing, and reporting the response's error code.
 */
package com.braratra.subti.views;

import com.braratra.subti.R;
import com.braratra.subti.sincro.RespuestaSincronizacion;

import es.braratra.util.AppUtils;

final class SyncResultRunnable implements Runnable {
	private final RespuestaSincronizacion response;
	final SubtitulosAct activity;
	
	SyncResultRunnable(SubtitulosAct activity, RespuestaSincronizacion response) {
		this.activity = activity;
		this.response = response;
	}
	
	public final void run() {
		this.activity.detenerServicios();

		if ((this.activity.progressDialog != null) && (this.activity.progressDialog.isShowing())) {
			this.activity.progressDialog.dismiss();
		}

		// Error codes 0 and 1 both show the same sync-failure dialog. Any other code, such as 2,
		// shows nothing beyond the already closed progress dialog.
		switch (this.response.getError()) {
			case 0:
				AppUtils.showDialog(activity.getApplicationContext(), this.activity.getString(R.string.error_sinc),
						this.activity.getString(R.string.error_sinc_ms), this.activity.getString(R.string.cerrar));
				break;
			case 1:
				AppUtils.showDialog(activity.getApplicationContext(), this.activity.getString(R.string.error_sinc),
						this.activity.getString(R.string.error_sinc_ms), this.activity.getString(R.string.cerrar));
				break;
			default:
				break;
		}
	}
}
