/*
 * Records the vibration checkbox under the sp_vibration preference and marks the settings screen
 * as modified on every change.
 */
package com.braratra.subti.views;

import android.widget.CompoundButton;

import es.braratra.util.PreferencesUtils;

final class VibrationCheckListener implements CompoundButton.OnCheckedChangeListener {
	final ConfiguracionAct activity;

	VibrationCheckListener(ConfiguracionAct activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		activity.modified = true;
		// The stored preference is the inverse of the checkbox state
		if (!isChecked) {
			// Example: unchecking the box saves true here, while checking it reaches the else
			// branch and saves false.
			PreferencesUtils.savePreference(this.activity.activity,
					"sp_vibration", true);
		} else {
			PreferencesUtils.savePreference(this.activity.activity,
					"sp_vibration", false);
		}
	}
}
