/*
 * Click handler for the subtitles screen's cancel control. When the header is hidden it switches
 * the views back. When the header is showing and a sync is running with a timer, it cancels the
 * timer and slides the body and header out. In any other state the click does nothing.
 */
package com.braratra.subti.views;

import android.view.View;

import es.braratra.util.AppUtils;

final class SubtitulosCancelClickListener implements View.OnClickListener {
	
	final SubtitulosAct activity;

	SubtitulosCancelClickListener(final SubtitulosAct activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		if (activity.cabecera.getVisibility() == View.GONE) {
			//   Si la cabecera está oculta, hacemos login
			activity.alternarVistas();
		} else {
			if (activity.sincronizando && activity.timer != null) {
				activity.timer.cancel();
				//   Si ya estamos sincronizando
				AppUtils.slideOutDown(activity.cuerpo);
				AppUtils.slideOutUp(activity.cabecera);
			}
		}
	}

}
