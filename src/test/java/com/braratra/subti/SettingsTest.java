/*
 * Checks the settings screen and what it writes. Each theme row restarts ConfiguracionAct with new
 * colors. The check boxes store flags that SubtitulosAct and the push registration read later.
 * InformacionAct loads the help page. PreferencesUtils returns defaults for unset keys and keeps
 * both keys and values out of the raw SharedPreferences in readable form. Every test begins with
 * Host.boot(), and most reach settings by logging in and clicking rb_configuracion on the menu.
 */
package com.braratra.subti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.braratra.subti.bo.TituloBO;
import com.braratra.subti.bo.UsuarioBO;
import com.braratra.subti.views.ConfiguracionAct;
import com.braratra.subti.views.InformacionAct;
import com.braratra.subti.views.MenuAct;
import com.braratra.subti.views.SubtitulosAct;

import es.braratra.util.PreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Settings, information, and the preferences they rest on. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private Application app;

	@Before
	public void boot() throws Exception {
		app = Host.boot();
	}

	/**
	 * Reads the solid color of either drawable kind the screens use; any other drawable fails the
	 * test with a ClassCastException, and for a GradientDrawable only the default color of its
	 * state list counts.
	 */
	private static int color(Drawable drawable) {
		return drawable instanceof ColorDrawable ? ((ColorDrawable) drawable).getColor() : ((GradientDrawable) drawable).getColor().getDefaultColor();
	}

	@Test
	public void eachThemeRestylesTheScreens() {
		Host.login().findViewById(R.id.rb_configuracion).performClick();
		ConfiguracionAct config = Host.next(ConfiguracionAct.class);
		// rows and colors are parallel arrays: clicking rows[i] must give body background
		// colors[i][0], header background colors[i][1] and title text color colors[i][2].
		int[] rows = { R.id.ll_default_theme, R.id.ll_b_n_theme, R.id.ll_n_b_theme, R.id.ll_cat_theme, R.id.ll_y_b_theme };
		int[][] colors = { { 0xFFFFFFFF, 0xFF3A7BD5, 0xFFFFFFFF }, { 0xFF000000, 0xFFFFFFFF, 0xFF000000 }, { 0xFFFFFFFF, 0xFF000000, 0xFFFFFFFF },
				{ 0xFFFFFFFF, 0xFFB71C1C, 0xFFFFFFFF }, { 0xFF0A2A8C, 0xFFFFEB3B, 0xFF0A2A8C } };
		for (int i = 0; i < rows.length; i++) {
			config.findViewById(rows[i]).performClick();
			// Choosing a theme recreates the screen, so the new ConfiguracionAct is fetched before
			// any view is read.
			config = Host.next(ConfiguracionAct.class);
			ViewGroup body = (ViewGroup) ((ViewGroup) config.findViewById(android.R.id.content)).getChildAt(0);
			TextView title = (TextView) config.findViewById(R.id.tv_titulo_vista);
			assertEquals("body of theme row " + i, colors[i][0], color(body.getBackground()));
			// The header is taken to be the title's parent view.
			assertEquals("header of theme row " + i, colors[i][1], color(((View) title.getParent()).getBackground()));
			assertEquals("title of theme row " + i, colors[i][2], title.getCurrentTextColor());
		}
		// The menu is opened after the last theme row was chosen, so its footer color is checked
		// with that theme in effect.
		MenuAct menu = Host.login();
		assertEquals(0xFFFBC02D, color(menu.findViewById(R.id.ll_pie_mis_audesc).getBackground()));
	}

	@Test
	public void vibrationAndFullScreenAreStoredForThePlayer() {
		Host.login().findViewById(R.id.rb_configuracion).performClick();
		ConfiguracionAct config = Host.next(ConfiguracionAct.class);
		CheckBox vibration = (CheckBox) config.findViewById(R.id.cb_vibration);
		// The box starts ticked; one click stores sp_vibration as true, and the next click does
		// the same for sp_full_screen.
		assertTrue(vibration.isChecked());
		vibration.performClick();
		assertEquals(true, PreferencesUtils.getPreference(app, "sp_vibration", Boolean.class));
		config.findViewById(R.id.cb_patanlla_completa).performClick();
		assertEquals(true, PreferencesUtils.getPreference(app, "sp_full_screen", Boolean.class));
		// The player needs a TituloBO under titulo_bo and, once created, must have FLAG_FULLSCREEN
		// set on its window because of the stored preference.
		Intent play = new Intent(app, SubtitulosAct.class).putExtra("titulo_bo", new TituloBO(1L, "La casa del río", "España", "Marta Gil"));
		SubtitulosAct player = Robolectric.buildActivity(SubtitulosAct.class, play).setup().get();
		assertTrue((player.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
	}

	@Test
	public void notificationsCheckBoxRegistersAndUnregisters() {
		Host.login().findViewById(R.id.rb_configuracion).performClick();
		ConfiguracionAct config = Host.next(ConfiguracionAct.class);
		CheckBox notifications = (CheckBox) config.findViewById(R.id.cb_notification);
		assertTrue(notifications.isChecked());
		// The login already started the service with a registration_id extra.
		assertTrue("registered at login", Host.started(GCMIntentService.class).hasExtra("registration_id"));
		notifications.performClick();
		// The stored flag is polled for, so the unregistration intent is checked only once the
		// click has taken effect.
		Host.waitFor("the unregistration", () -> Boolean.TRUE.equals(PreferencesUtils.getPreference(app, "sp_notification", Boolean.class)));
		assertTrue(Host.started(GCMIntentService.class).hasExtra("unregistered"));
		// A second click registers again and sets sp_notification back to false.
		notifications.performClick();
		assertTrue(Host.started(GCMIntentService.class).hasExtra("registration_id"));
		assertEquals(false, PreferencesUtils.getPreference(app, "sp_notification", Boolean.class));
	}

	@Test
	public void informationLoadsTheHelpPage() {
		Host.login();
		InformacionAct info = Robolectric.buildActivity(InformacionAct.class).setup().get();
		assertEquals("http://help.example/index.xhtml", shadowOf((WebView) info.findViewById(R.id.wb)).getLastLoadedUrl());
		assertEquals(app.getString(R.string.informacion), ((TextView) info.findViewById(R.id.tv_titulo_vista)).getText().toString());
	}

	@Test
	public void preferencesHaveDefaultsAndAreStoredEncrypted() {
		assertEquals(false, PreferencesUtils.getPreference(app, "sp_remember", Boolean.class));
		// Unset keys return per-type defaults: false, -1 and the empty string.
		assertEquals(-1, PreferencesUtils.getPreference(app, "sp_theme", Integer.class));
		assertEquals("", PreferencesUtils.getPreference(app, "sp_usuario", String.class));
		PreferencesUtils.savePreference(app, "sp_usuario", "ana");
		PreferencesUtils.savePreference(app, "sp_theme", 4);
		PreferencesUtils.saveObject(app, "sp_usuario_log", new UsuarioBO(11L, "Ana Pérez", "ana", "ana@example.org", false));
		assertEquals("ana", PreferencesUtils.getPreference(app, "sp_usuario", String.class));
		assertEquals(4, PreferencesUtils.getPreference(app, "sp_theme", Integer.class));
		assertEquals("Ana Pérez", ((UsuarioBO) PreferencesUtils.getObject(app, "sp_usuario_log", UsuarioBO.class)).getNombre());
		// The raw store must contain neither a saved value nor the sp_ key prefix, so both keys
		// and values are written transformed.
		String stored = PreferenceManager.getDefaultSharedPreferences(app).getAll().toString();
		assertFalse(stored, stored.contains("ana") || stored.contains("sp_"));
		// Saving null removes the object, so the read returns null instead of the earlier user.
		PreferencesUtils.saveObject(app, "sp_usuario_log", null);
		assertNull(PreferencesUtils.getObject(app, "sp_usuario_log", UsuarioBO.class));
	}
}
