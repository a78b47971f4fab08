package com.braratra.subti;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.security.Provider;
import java.security.Security;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.braratra.subti.views.LoginAct;
import com.braratra.subti.views.MenuAct;

import es.braratra.controller.AppController;
import es.braratra.util.SessionManager;
import stub.ApiServer;

/**
 * The host's part for the tests and the start: the device (its ANDROID_ID and crypto providers),
 * the stand-in server and the system launching what the app asks for.
 */
public final class Host {

	static ApiServer server;

	/** A fresh device and process pointed at the stand-in server. */
	static Application boot() throws Exception {
		if (server == null) {
			server = ApiServer.start();
		}
		System.setProperty("server.url", server.url());
		// Android's PBE ciphers come from Bouncy Castle, after Conscrypt; the JVM puts SunJCE first.
		Provider bc = new BouncyCastleProvider();
		Security.removeProvider(bc.getName());
		Security.insertProviderAt(bc, 2);
		Application app = RuntimeEnvironment.getApplication();
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "3f6a1c9e07b2d458");
		// A new process: no screens, database, user or product from an earlier test.
		AppController.getInstance(null).clear();
		OpenHelperManager.setHelper(null);
		SessionManager.saveUsuario(null, app);
		SessionManager.savePassSession(null, app);
		SessionManager.saveProductoActual(null, app);
		return app;
	}

	/** Runs the main thread and the app's background work until the condition holds. */
	static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			sleep(20);
		}
	}

	static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Waits for the app to open a screen of the class, then creates and shows it. */
	static <T extends Activity> T next(Class<T> type) {
		Intent[] intent = new Intent[1];
		waitFor("a " + type.getSimpleName(), () -> {
			Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			while (started != null && !type.getName().equals(started.getComponent().getClassName())) {
				started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			}
			intent[0] = started;
			return started != null;
		});
		return Robolectric.buildActivity(type, intent[0]).setup().get();
	}

	/** Logs in as the user of the stand-in server, through LoginAct, and returns the menu it opens. */
	static MenuAct login() {
		LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().get();
		((TextView) login.findViewById(R.id.et_usuario)).setText("ana");
		((TextView) login.findViewById(R.id.et_pass)).setText("secreto");
		login.findViewById(R.id.btn_enviar).performClick();
		return next(MenuAct.class);
	}

	/** The texts a view shows, hints in brackets. */
	static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		if (view.getVisibility() == View.VISIBLE && view instanceof TextView) {
			TextView text = (TextView) view;
			if (text.getText().length() > 0) {
				texts.add(text.getText().toString());
			} else if (text.getHint() != null) {
				texts.add("[" + text.getHint() + "]");
			}
		}
		if (view.getVisibility() == View.VISIBLE && view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}

	/** Runs the service the app started, as the system would. */
	static <T extends Service> T run(Class<T> type) {
		Intent[] intent = new Intent[1];
		waitFor("the " + type.getSimpleName(), () -> {
			Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
			while (started != null && !type.getName().equals(started.getComponent().getClassName())) {
				started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
			}
			intent[0] = started;
			return started != null;
		});
		return Robolectric.buildService(type, intent[0]).create().startCommand(0, 1).get();
	}
}
