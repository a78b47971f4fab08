/*
 * Starts SplashAct against the test server with nothing saved. Using the visible texts that
 * Host.texts collects, it checks that the splash shows only the app name and that the LoginAct it
 * opens shows two fields, the remember box and the send button.
 */
package com.braratra.subti;

import static org.junit.Assert.assertEquals;

import com.braratra.subti.views.LoginAct;
import com.braratra.subti.views.SplashAct;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** SplashAct shows its layout, then the login screen when the server requires it and no user is saved. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	@Before
	public void boot() throws Exception {
		Host.boot();
	}

	@Test
	public void splashShowsItsLayoutThenTheLogin() {
		SplashAct splash = Robolectric.buildActivity(SplashAct.class).setup().get();
		assertEquals(Arrays.asList("Subti"), Host.texts(splash.findViewById(android.R.id.content)));
		LoginAct login = Host.next(LoginAct.class);
		assertEquals(Arrays.asList("[Usuario]", "[Contraseña]", "Recordar usuario y contraseña", "Entrar"),
				Host.texts(login.findViewById(android.R.id.content)));
	}
}
