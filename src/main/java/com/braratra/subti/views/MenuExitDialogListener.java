/*
 * Handles the exit choice in the menu's dialog. It stops the subtitle and audio services if either
 * is running, clears the controller's data, asks the controller to show MenuAct with empty
 * parameters, then has the controller finish all screens and finishes this activity.
 */
package com.braratra.subti.views;

import android.content.DialogInterface;
import android.content.Intent;

import com.braratra.subti.service.AudioService;
import com.braratra.subti.service.SubtituloService;

import java.util.HashMap;

final class MenuExitDialogListener implements DialogInterface.OnClickListener {
	
	final MenuAct activity;

	MenuExitDialogListener(final MenuAct activity) {
		this.activity = activity;
	}

	@Override
    public void onClick(DialogInterface dialog, final int which) {
		//	Detenemos todos los servicios que estén activos
		if (activity.isServiceRunning(SubtituloService.class.getName())) {
			activity.stopService(new Intent(activity, SubtituloService.class));
		}
		if (activity.isServiceRunning(AudioService.class.getName())) {
			activity.stopService(new Intent(activity, AudioService.class));
		}
		
        // Data is cleared before the new MenuAct is requested, so the new screen does not get the
        // old state.
        activity.controller.clearData();
        final HashMap<String, Object> params = new HashMap<String, Object>();
        activity.controller.showActivity(activity.activity, params, MenuAct.class);
        activity.controller.finishAll();
        activity.finish();
    }

}
