/*
 * Sends the user back to MenuAct with a splash transition when a footer tab is checked. It saves
 * sp_online as false for rb_mis_audesc or true for rb_descargas, and passes the same value as the
 * online entry. It reads the owner's activity and controller fields, so it must be attached after
 * BaseControllerActivity.onCreate has set them.
 */
package es.braratra.base;

import android.widget.RadioGroup;

import com.braratra.subti.R;
import com.braratra.subti.views.MenuAct;

import es.braratra.controller.TransitionType;
import es.braratra.util.PreferencesUtils;

import java.util.HashMap;

final class FooterCheckListener implements RadioGroup.OnCheckedChangeListener {
	FooterCheckListener(BaseControllerActivity baseControllerActivity) {
		this.owner = baseControllerActivity;
	}
	final BaseControllerActivity owner;

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		HashMap<String, Object> data = new HashMap<String, Object>();
		switch (checkedId) {
		case R.id.rb_mis_audesc:
			PreferencesUtils.savePreference(owner.activity, "sp_online", false);
			data.put("online", false);
			owner.controller.setTransition(TransitionType.splash);
			owner.controller.switchToActivity(owner.activity, data, MenuAct.class);
			break;
		case R.id.rb_descargas:
			PreferencesUtils.savePreference(owner.activity, "sp_online", true);
			data.put("online", true);
			owner.controller.setTransition(TransitionType.splash);
			owner.controller.switchToActivity(owner.activity, data, MenuAct.class);
			break;
		}
	}
}
