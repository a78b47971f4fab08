/*
 * Runs the login screen as a plain Activity. onCreate reads the close-session, notification and
 * title-id extras and prefills the user, password and remember box from preferences. The send
 * button goes to LoginClickListener and the password field's keys to LoginKeyListener. onDestroy
 * writes the credentials back or clears them according to the remember box, and onStart and onStop
 * report the screen to EasyTracker.
 */
package com.braratra.subti.views;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.analytics.tracking.android.EasyTracker;
import com.braratra.subti.R;

import es.braratra.util.PreferencesUtils;

public class LoginAct extends Activity {

	EditText etUsuario;
	EditText etPass;

	private CheckBox cbRemember;

	ProgressDialog progressDialog;

	Boolean notificacion;
	String idTitulo;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
 {

		// Any result from an activity launched from here closes this screen, whatever its request
		// and result codes.
		super.onActivityResult(requestCode, resultCode, data);

		this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_act);

		Bundle bundle = getIntent().getExtras();

		Boolean cerrarSession = false;

		if (bundle != null) {

			// getBoolean gives false for a missing key, so both flags are false unless the caller
			// sets them.
			cerrarSession = bundle.getBoolean("cerrarSession");

			notificacion = bundle.getBoolean("notificacion");
			idTitulo = bundle.getString("id_titulo");

		}

		etUsuario = (EditText) findViewById(R.id.et_usuario);
		etPass = (EditText) findViewById(R.id.et_pass);

		cbRemember = (CheckBox) findViewById(R.id.cb_remember_pass);

		etUsuario.setText((String) PreferencesUtils.getPreference(this, "sp_usuario",
				String.class).toString());

		etPass.setText((String) PreferencesUtils.getPreference(this, "sp_pass",
				String.class).toString());

		cbRemember.setChecked((Boolean) PreferencesUtils.getPreference(this,
				"sp_remember", Boolean.class));
		Button button = (Button) findViewById(R.id.btn_enviar);

		button.setOnClickListener(new LoginClickListener(this));

		etPass.setOnKeyListener(new LoginKeyListener(this));

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Credentials are saved on destroy rather than on login, so the stored values are whatever
		// the fields hold when the activity goes away. An unticked box stores empty strings and
		// false instead.
		if (cbRemember.isChecked()) {

			PreferencesUtils.savePreference(this, "sp_usuario", etUsuario.getText()
					.toString());

			PreferencesUtils.savePreference(this, "sp_pass", etPass.getText().toString());

			PreferencesUtils.savePreference(this, "sp_remember", true);

		} else {

			PreferencesUtils.savePreference(this, "sp_usuario", "");

			PreferencesUtils.savePreference(this, "sp_pass", "");

			PreferencesUtils.savePreference(this, "sp_remember", false);

		}

	}

	@Override
	protected void onStart() {
		super.onStart();

		EasyTracker.getInstance().activityStart(this);

	}

	@Override
	protected void onStop() {
		super.onStop();

		EasyTracker.getInstance().activityStop(this);

	}

}
