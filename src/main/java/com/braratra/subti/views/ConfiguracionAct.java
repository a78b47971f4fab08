/*
 * Shows the settings screen. onCreate reads the stored theme (1 to 5, with missing or -1 treated
 * as 1) to title the screen and to focus and label the matching theme row. It restores the
 * vibration, notification and full-screen check boxes from preferences and hooks each row and box
 * to its own listener. The modified flag is seeded from the launching intent's "modifi" extra and
 * set by markModified. On back, that flag decides whether goBack also receives a parameter map.
 */
package com.braratra.subti.views;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.braratra.subti.R;

import es.braratra.controller.TransitionType;
import es.braratra.base.BaseControllerActivity;
import es.braratra.util.PreferencesUtils;

import java.util.HashMap;

/**
 * Clase ConfiguracionAct
 * 
 *         pantalla especifica de la configuracion de la aplicacion
 * 
 */
public class ConfiguracionAct extends BaseControllerActivity {

	CheckBox cbNotification;
	/**
	 * Stays false until markModified runs or a "modifi" extra carries true; only onKeyDown reads
	 * it.
	 */
	boolean modified = false;
	private LinearLayout llCatTheme, llDefaultTheme, llYBTheme,	llBNTheme,llNBTheme;

	CompoundButton.OnCheckedChangeListener notificationCheckedListener = new ConfigNotificationCheckListener(
			this);

	/**
	 * Sets the flag whatever checked holds, so unticking a box also counts as a change.
	 */
	static void markModified(ConfiguracionAct act, boolean checked) {
		act.modified = true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		setContentView(R.layout.configuracion_act);

		super.onCreate(savedInstanceState);

		setupHeader(getString(R.string.configuracion));

		Integer theme = (Integer) PreferencesUtils.getPreference(activity, "sp_theme",
				Integer.class);
		// Missing or -1 falls back to theme 1, so a stored -1 gives the default-theme title.
		// Values outside 1 to 5 match no case and leave the title unchanged.
		theme = theme == null || theme == -1 ? 1 : theme;

		switch (theme.intValue()) {
		
		case 1:
			setTitle(getString(R.string.pantalla_de_configuracion)
					+ " " + getString(R.string.acc_actual_theme) + " "
					+ getString(R.string.default_theme));
			break;
			
		case 2:
			setTitle(getString(R.string.pantalla_de_configuracion)
					+ " " + getString(R.string.acc_actual_theme) + " "
					+ getString(R.string.b_n_theme));
			break;
		case 3:
			setTitle(getString(R.string.pantalla_de_configuracion)
					+ " " + getString(R.string.acc_actual_theme) + " "
					+ getString(R.string.n_b_theme));
			break;
			
		case 4:
			setTitle(getString(R.string.pantalla_de_configuracion)
					+ " " + getString(R.string.acc_actual_theme) + " "
					+ getString(R.string.y_b_theme));
			break;
			
		case 5:
			setTitle(getString(R.string.pantalla_de_configuracion)
					+ " " + getString(R.string.acc_actual_theme) + " "
					+ getString(R.string.cat_theme));
			break;

		}

		// A "modifi" extra replaces the false default; when the bundle or the key is absent the
		// flag keeps its current value.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null)
			if (bundle.get("modifi") != null)
				modified = (Boolean) bundle.get("modifi");

        llCatTheme = (LinearLayout) findViewById(R.id.ll_cat_theme);
        llDefaultTheme = (LinearLayout) findViewById(R.id.ll_default_theme);
        llYBTheme = (LinearLayout) findViewById(R.id.ll_y_b_theme);
        llBNTheme = (LinearLayout) findViewById(R.id.ll_b_n_theme);
        llNBTheme = (LinearLayout) findViewById(R.id.ll_n_b_theme);
        
		CheckBox cbVibration = (CheckBox) findViewById(R.id.cb_vibration);
		CheckBox cbFullScreen = (CheckBox) findViewById(R.id.cb_patanlla_completa);

		cbNotification = (CheckBox) findViewById(R.id.cb_notification);
		
		// Row ids map to theme numbers as in the switches: ll_cat_theme is theme 5,
		// ll_default_theme 1, ll_y_b_theme 4, ll_b_n_theme 2 and ll_n_b_theme 3.
		llCatTheme.setOnClickListener(new ThemeFiveClickListener(this));
		llDefaultTheme.setOnClickListener(new ThemeOneClickListener(this));
		llYBTheme.setOnClickListener(new ThemeFourClickListener(this));
		llBNTheme.setOnClickListener(new ThemeTwoClickListener(this));
		llNBTheme.setOnClickListener(new ThemeThreeClickListener(this));
		

		// Vibration and notification boxes are ticked when their stored flag is false. The
		// full-screen box is the opposite: it is ticked when its flag is true.
		if (!(Boolean) PreferencesUtils.getPreference(activity, "sp_vibration",
				Boolean.class)) {
			cbVibration.setChecked(true);
		}

		if (!(Boolean) PreferencesUtils.getPreference(activity, "sp_notification",
				Boolean.class)) {
			cbNotification.setChecked(true);
		}

		if ((Boolean) PreferencesUtils.getPreference(activity, "sp_full_screen",
				Boolean.class)) {

			cbFullScreen.setChecked(true);

		}

		// Listeners are attached only after the boxes are set, so restoring the stored state does
		// not fire them.
		cbVibration.setOnCheckedChangeListener(new VibrationCheckListener(this));

		cbFullScreen.setOnCheckedChangeListener(new FullScreenCheckListener(
				this));

		cbNotification.setOnCheckedChangeListener(notificationCheckedListener);
		
		
		// The theme is read again with the same fallback. The selected row gets focus and its
		// second child gets a spoken label, so each theme row layout needs at least two children.
		theme = (Integer) PreferencesUtils.getPreference(activity, "sp_theme",
				Integer.class);
		theme = theme == null || theme == -1 ? 1 : theme;

		switch (theme.intValue()) {
		
		case 1:
			this.llDefaultTheme.setFocusable(true);
			this.llDefaultTheme.setFocusableInTouchMode(true);
			this.llDefaultTheme.requestFocus();
			llDefaultTheme.getChildAt(1).setContentDescription(getString(R.string.selected)+" "+getString(R.string.default_theme));
			break;
			
		case 2:
			this.llBNTheme.setFocusable(true);
			this.llBNTheme.setFocusableInTouchMode(true);
			this.llBNTheme.requestFocus();
			llBNTheme.getChildAt(1).setContentDescription(getString(R.string.selected)+" "+getString(R.string.b_n_theme));
			break;
		case 3:
			this.llNBTheme.setFocusable(true);
			this.llNBTheme.setFocusableInTouchMode(true);
			this.llNBTheme.requestFocus();
			llNBTheme.getChildAt(1).setContentDescription(getString(R.string.selected)+" "+getString(R.string.n_b_theme));
			break;
			
		case 4:
			this.llYBTheme.setFocusable(true);
			this.llYBTheme.setFocusableInTouchMode(true);
			this.llYBTheme.requestFocus();
			llYBTheme.getChildAt(1).setContentDescription(getString(R.string.selected)+" "+getString(R.string.y_b_theme));
			break;
			
		case 5:
			this.llCatTheme.setFocusable(true);
			this.llCatTheme.setFocusableInTouchMode(true);
			this.llCatTheme.requestFocus();
			llCatTheme.getChildAt(1).setContentDescription(getString(R.string.selected)+" "+getString(R.string.cat_theme));
			break;

		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean handled = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// With modified set, goBack gets an empty parameter map; otherwise the single-argument
			// form is used. Both paths use the slide-from-bottom transition and consume the key.
			if (modified) {
				HashMap<String, Object> params = new HashMap<String, Object>();
				controller.setTransition(TransitionType.slideBottom);
				controller.goBack(activity, params);
			} else {
				HashMap<String, Object> params = new HashMap<String, Object>();
				controller.setTransition(TransitionType.slideBottom);
				controller.goBack(activity);
			}

			handled = true;

		} else {
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;

	}

}
