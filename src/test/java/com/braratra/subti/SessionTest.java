/*
 * Covers the session life cycle through real activities and the test server. SplashAct chooses
 * between LoginAct and MenuAct from the remembered credentials and the server's requiereLogin
 * flag. LoginAct writes the session and the remembered preferences, and MenuAct's logout clears
 * them. Host.next picks up the activity each step starts, and Host.waitFor polls for toasts that
 * appear only once background calls finish.
 */
package com.braratra.subti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.braratra.subti.bo.UsuarioBO;
import com.braratra.subti.views.LoginAct;
import com.braratra.subti.views.MenuAct;
import com.braratra.subti.views.SplashAct;

import es.braratra.util.PreferencesUtils;
import es.braratra.util.SessionManager;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Start, log in, log out. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

	private Application app;

	@Before
	public void boot() throws Exception {
		app = Host.boot();
	}

	@Test
	public void startLogsInTheRememberedUser() {
		// With the remember flag, nick, password and a saved UsuarioBO all stored, the splash goes
		// straight to MenuAct and toasts loggin_ok.
		PreferencesUtils.savePreference(app, "sp_remember", true);
		PreferencesUtils.savePreference(app, "sp_usuario", "ana");
		PreferencesUtils.savePreference(app, "sp_pass", "secreto");
		SessionManager.saveUsuario(new UsuarioBO(11L, "Ana Pérez", "ana", "ana@example.org", false), app);
		Robolectric.buildActivity(SplashAct.class).setup();
		MenuAct menu = Host.next(MenuAct.class);
		assertEquals(app.getString(R.string.loggin_ok), ShadowToast.getTextOfLatestToast());
		assertEquals(app.getString(R.string.mis_audesc), ((TextView) menu.findViewById(R.id.tv_titulo_vista)).getText().toString());
	}

	@Test
	public void startWithoutLoginOpensTheMenuOffline() {
		// Host.server is shared by every test, so the flag is set back to true in finally, even
		// when an assertion fails.
		Host.server.data.addProperty("requiereLogin", false);
		try {
			Robolectric.buildActivity(SplashAct.class).setup();
			MenuAct menu = Host.next(MenuAct.class);
			assertEquals(app.getString(R.string.mis_audesc), ((TextView) menu.findViewById(R.id.tv_titulo_vista)).getText().toString());
		} finally {
			Host.server.data.addProperty("requiereLogin", true);
		}
	}

	@Test
	public void startWithTheServerDownOrFailingShowsTheError() throws Exception {
		// The first half points server.url at an address nothing answers on, which gives a fixed
		// message; the second half uses a server that answers every path with status 500 and no
		// body, which gives the error0 string.
		System.setProperty("server.url", "http://localhost:1");
		Robolectric.buildActivity(SplashAct.class).setup();
		Host.waitFor("the error toast", () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Ha ocurrido un error con la llamada al servidor.", ShadowToast.getTextOfLatestToast());
		// Port 0 lets the system pick a free port, which is read back with getAddress().getPort().
		HttpServer failing = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		failing.createContext("/", exchange -> {
			exchange.sendResponseHeaders(500, -1);
			exchange.close();
		});
		failing.start();
		try {
			System.setProperty("server.url", "http://localhost:" + failing.getAddress().getPort());
			// Without this reset the wait below would pass at once on the toast left by the first
			// start.
			ShadowToast.reset();
			Robolectric.buildActivity(SplashAct.class).setup();
			Host.waitFor("the error toast", () -> ShadowToast.getTextOfLatestToast() != null);
			assertEquals(app.getString(R.string.error0), ShadowToast.getTextOfLatestToast());
		} finally {
			// stop(0) closes the server at once, without waiting for open exchanges.
			failing.stop(0);
		}
	}

	@Test
	public void backDuringTheSplashOpensNothing() {
		SplashAct splash = Robolectric.buildActivity(SplashAct.class).setup().get();
		splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The check has answered once the device registers for push; the login would open 2 s later.
		Host.started(GCMIntentService.class);
		// Idling 3 s covers the 2 s delay, so a login the back key failed to cancel would show up
		// as a started activity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void loginRemembersTheUserAndPassword() {
		ActivityController<LoginAct> login = Robolectric.buildActivity(LoginAct.class).setup();
		((TextView) login.get().findViewById(R.id.et_usuario)).setText("ana");
		((TextView) login.get().findViewById(R.id.et_pass)).setText("secreto");
		// With remember ticked, the nick, password and flag are expected in preferences; they are
		// checked only after the activity has finished and been destroyed.
		login.get().findViewById(R.id.cb_remember_pass).performClick();
		login.get().findViewById(R.id.btn_enviar).performClick();
		Host.next(MenuAct.class);
		assertEquals(app.getString(R.string.loggin_ok), ShadowToast.getTextOfLatestToast());
		assertEquals("ana", SessionManager.getUsuario(app).getNick());
		assertTrue(login.get().isFinishing());
		login.destroy();
		assertEquals("ana", PreferencesUtils.getPreference(app, "sp_usuario", String.class));
		assertEquals("secreto", PreferencesUtils.getPreference(app, "sp_pass", String.class));
		assertEquals(true, PreferencesUtils.getPreference(app, "sp_remember", Boolean.class));
	}

	@Test
	public void loginRefusesAWrongPasswordOrEmptyFields() {
		// A wrong password and empty fields get the same refusal, and neither leaves a session or
		// starts an activity.
		LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().get();
		((TextView) login.findViewById(R.id.et_usuario)).setText("ana");
		((TextView) login.findViewById(R.id.et_pass)).setText("otra");
		login.findViewById(R.id.btn_enviar).performClick();
		// The refusal arrives after the server call, so the toast is polled for instead of read at
		// once.
		Host.waitFor("the refusal", () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Usuario o contraseña incorrectos.", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		((TextView) login.findViewById(R.id.et_usuario)).setText("");
		((TextView) login.findViewById(R.id.et_pass)).setText("");
		login.findViewById(R.id.btn_enviar).performClick();
		Host.waitFor("the refusal", () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Usuario o contraseña incorrectos.", ShadowToast.getTextOfLatestToast());
		assertNull(SessionManager.getUsuario(app));
		assertEquals(null, shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void logoutClearsTheSessionAndOpensLogin() {
		MenuAct menu = Host.login();
		menu.findViewById(R.id.btn_cerrar_session).performClick();
		LoginAct login = Host.next(LoginAct.class);
		// The cerrarSession extra tells LoginAct that a logout opened it.
		assertTrue(login.getIntent().getBooleanExtra("cerrarSession", false));
		assertNull(SessionManager.getUsuario(app));
		assertNull(SessionManager.getPassSession(app));
		// The menu finishes itself, so back cannot return to it.
		assertTrue(menu.isFinishing());
	}
}
