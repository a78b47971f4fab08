/*
 * Shared setup and driving code for the Robolectric tests. boot resets the app and, through
 * server.url, points MyHttpClient at the ApiServer, which is started once per run. Tests then
 * drive screens by clicking views, and next builds each activity from the intent the app sent.
 * waitFor runs the main looper and gives background threads time to work. started, run and running
 * do the same for services and for what ActivityManager reports as running.
 */
package com.braratra.subti;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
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
import java.util.function.Supplier;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import com.braratra.subti.views.LoginAct;
import com.braratra.subti.views.MenuAct;

import es.braratra.controller.AppController;
import es.braratra.database.DatabaseHelper;
import es.braratra.util.SessionManager;
import stub.ApiServer;

/**
 * The host's part for the tests and the start: the device (its ANDROID_ID and crypto providers),
 * the stand-in server and the system launching what the app asks for.
 */
public final class Host {

	public static ApiServer server;

	/** A fresh device and process pointed at the stand-in server. */
	public static Application boot() throws Exception {
		// Started once and kept in this static field, so data and settings changed on it persist
		// from one test to the next.
		if (server == null) {
			server = ApiServer.start();
		}
		// MyHttpClient.resolve reads this on every request; tests that change it rely on the next
		// boot to set it back.
		System.setProperty("server.url", server.url());
		// Android's PBE ciphers come from Bouncy Castle, after Conscrypt; the JVM puts SunJCE first.
		Provider bc = new BouncyCastleProvider();
		// insertProviderAt does nothing for a provider already installed, so it is removed first;
		// position 2 counts from 1.
		Security.removeProvider(bc.getName());
		Security.insertProviderAt(bc, 2);
		Application app = RuntimeEnvironment.getApplication();
		// A fixed ANDROID_ID makes values that depend on the device the same in every run.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "3f6a1c9e07b2d458");
		// A new process: no screens, database, user or product from an earlier test.
		AppController.getInstance(null).clear();
		OpenHelperManager.getHelper(app, DatabaseHelper.class).close();
		// Clearing the helper makes the next getHelper call open a new database helper.
		OpenHelperManager.setHelper(null);
		SessionManager.saveUsuario(null, app);
		SessionManager.savePassSession(null, app);
		SessionManager.saveProductoActual(null, app);
		return app;
	}

	/** Runs the main thread and the app's background work until the condition holds. */
	public static void waitFor(String what, BooleanSupplier condition) {
		// Fails the test with the given description after 20 seconds.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			// The main looper is paused under Robolectric. idleFor moves its clock on 20 ms and
			// runs what is due, while the real sleep lets background threads finish work they then
			// post to that looper.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			sleep(20);
		}
	}

	public static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Waits for the app to open a screen of the class, then creates and shows it. */
	public static <T extends Activity> T next(Class<T> type) {
		// Building from the sent intent passes its extras to the new screen; setup takes the
		// screen through create, start and resume.
		return Robolectric.buildActivity(type, intent(type, () -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity())).setup().get();
	}

	/** Waits for the next intent, of those the app sent, that names the class. */
	private static Intent intent(Class<?> type, Supplier<Intent> sent) {
		// A one-element array holds the match because the lambda can only capture effectively
		// final locals.
		Intent[] intent = new Intent[1];
		waitFor(type.getSimpleName(), () -> {
			// Intents for other classes are taken off the queue and dropped, so each call consumes
			// everything sent before its match.
			do {
				intent[0] = sent.get();
			} while (intent[0] != null && !type.getName().equals(intent[0].getComponent().getClassName()));
			return intent[0] != null;
		});
		return intent[0];
	}

	/** Logs in as the user of the stand-in server, through LoginAct, and returns the menu it opens. */
	public static MenuAct login() {
		// A new LoginAct is built on each call; the credentials are those of the user that
		// ApiServer accepts.
		LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().get();
		((TextView) login.findViewById(R.id.et_usuario)).setText("ana");
		((TextView) login.findViewById(R.id.et_pass)).setText("secreto");
		login.findViewById(R.id.btn_enviar).performClick();
		return next(MenuAct.class);
	}

	/** The texts a view shows, hints in brackets. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		// Invisible views and everything under them are left out. An empty TextView with a hint X
		// gives [X].
		if (view.getVisibility() == View.VISIBLE && view instanceof TextView) {
			TextView text = (TextView) view;
			if (text.getText().length() > 0) {
				texts.add(text.getText().toString());
			} else if (text.getHint() != null) {
				texts.add("[" + text.getHint() + "]");
			}
		}
		// Each parent is read before its children, depth first, so texts come out in layout order.
		if (view.getVisibility() == View.VISIBLE && view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}

	/** Runs the service the app started, as the system would, and lists it as running. */
	public static <T extends Service> ServiceController<T> run(Class<T> type) {
		return run(type, started(type));
	}

	public static <T extends Service> ServiceController<T> run(Class<T> type, Intent intent) {
		// The service is created and given one start command, with flags 0 and start id 1, as the
		// system would do after startService.
		ServiceController<T> service = Robolectric.buildService(type, intent).create().startCommand(0, 1);
		// Marked as running so the app's checks through ActivityManager see it.
		running(type, true);
		return service;
	}

	/** Waits for the app to start a service of the class and returns its intent. */
	public static Intent started(Class<? extends Service> type) {
		return intent(type, () -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
	}

	/** Lists a service as running or not, in what ActivityManager tells the app. */
	public static void running(Class<?> type, boolean running) {
		Application app = RuntimeEnvironment.getApplication();
		ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		// Copied into a mutable list; any entry for the class is removed first, so the class
		// appears at most once.
		List<RunningServiceInfo> services = new ArrayList<RunningServiceInfo>(manager.getRunningServices(Integer.MAX_VALUE));
		services.removeIf(info -> info.service.getClassName().equals(type.getName()));
		if (running) {
			RunningServiceInfo info = new RunningServiceInfo();
			info.service = new ComponentName(app, type);
			services.add(info);
		}
		shadowOf(manager).setServices(services);
	}
}
