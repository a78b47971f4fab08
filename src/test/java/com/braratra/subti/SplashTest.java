package com.braratra.subti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.EditText;

import com.braratra.subti.views.LoginAct;
import com.braratra.subti.views.SplashAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	@Before
	public void boot() throws Exception {
		Host.boot();
	}

	@Test
	public void splashShowsItsLayout() {
		SplashAct splash = Robolectric.buildActivity(SplashAct.class).setup().get();
		assertNotNull(splash.findViewById(android.R.id.content));
		LoginAct login = Host.next(LoginAct.class);
		assertNotNull(login.findViewById(R.id.et_usuario));
	}
}
