/*
 * Saves theme number 1 under the sp_theme preference. It then reopens the settings screen through
 * the shared controller with a splash transition and a modifi parameter of true; the preference is
 * written before the screen is shown.
 */
package com.braratra.subti.views;

import android.view.View;

import es.braratra.util.PreferencesUtils;
import es.braratra.controller.TransitionType;

import java.util.HashMap;

final class ThemeOneClickListener implements View.OnClickListener {
	final ConfiguracionAct activity;

	ThemeOneClickListener(ConfiguracionAct activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		PreferencesUtils.savePreference(this.activity.activity, "sp_theme", 1);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("modifi", true);
		this.activity.controller.setTransition(TransitionType.splash);
		this.activity.controller.showActivity(this.activity.activity, params, ConfiguracionAct.class);
	}
}
