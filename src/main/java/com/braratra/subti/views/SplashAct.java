/*
 * Launch screen that keeps the notification flag and title id from its extras, resets the
 * sp_online preference to offline, then starts SplashCheckLoginTask with this activity; back
 * finishes it and sets backPressed.
 */
package com.braratra.subti.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.braratra.subti.R;

import es.braratra.util.PreferencesUtils;

public class SplashAct extends Activity {

	// CAMPOS DE ENTRADA
	Boolean notificacion;
	String idTitulo;
	boolean backPressed;
	private Thread splashThread = new Thread();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_act);
		Bundle oBundle = getIntent().getExtras();

		if (oBundle != null) {
			// getBoolean yields false when the extra is absent, so notificacion is non-null
			// whenever any extras exist.
			notificacion = oBundle.getBoolean("notificacion");
			idTitulo = oBundle.getString("id_titulo");
		}

		// Modo offline por defecto
		PreferencesUtils.savePreference(this, "sp_online", false);
		new SplashCheckLoginTask(this).execute();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			backPressed = true;
		}
		return false;
	}

}
