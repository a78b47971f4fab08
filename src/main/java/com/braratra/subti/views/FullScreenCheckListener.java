/*
 * Stores the full-screen checkbox state under the sp_full_screen preference, marks the settings
 * screen as modified and confirms the new state with a localized toast.
 */
package com.braratra.subti.views;

import android.widget.CompoundButton;

import com.braratra.subti.R;

import es.braratra.util.AppUtils;
import es.braratra.util.PreferencesUtils;

final class FullScreenCheckListener implements CompoundButton.OnCheckedChangeListener {
	final ConfiguracionAct activity;
	
	FullScreenCheckListener(ConfiguracionAct activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		activity.modified = true;
		// The preference follows the checkbox directly: unchecking saves false and shows the
		// deactivated message, while checking saves true and shows the activated one.
		if (!isChecked) {
			PreferencesUtils.savePreference(this.activity.activity,
					"sp_full_screen", false);
			AppUtils.showToast(this.activity.activity,
					this.activity.getString(R.string.pantalla_completa_desactivada));
		} else {
			PreferencesUtils.savePreference(this.activity.activity,
					"sp_full_screen", true);
			AppUtils.showToast(
					this.activity.activity,
					this.activity.getString(R.string.pantalla_completa_activada));
		}
	}
}
