/*
 * Drives the push path end to end: GCMIntentService is run through Host, and the test server
 * records each device's registration id under an empty nick or the logged-in nick. RECEIVE intents
 * built by push() become one stacked notification, which NotificationAct later shows and clears.
 * Each test starts from Host.boot(). The registration test depends on its order of steps: splash,
 * service run, login, settings toggle, then a second service run.
 */
package com.braratra.subti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ScrollView;
import android.widget.TextView;

import com.braratra.subti.views.ConfiguracionAct;
import com.braratra.subti.views.MenuAct;
import com.braratra.subti.views.SplashAct;
import com.google.android.gcm.GCMRegistrar;

import es.braratra.notifications.bo.NotificationBO;
import es.braratra.notifications.views.NotificationAct;
import es.braratra.util.PreferencesUtils;

import java.net.URLEncoder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Push notifications: the device registered with the server, messages stacked and shown. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	/**
	 * Application returned by Host.boot(), used as the Context for GCMRegistrar, the notification
	 * service and stored preferences.
	 */
	private Application app;

	@Before
	public void boot() throws Exception {
		app = Host.boot();
	}

	@Test
	public void theDeviceIsRegisteredWithoutUserThenUnderTheNickThenRemoved() {
		Robolectric.buildActivity(SplashAct.class).setup();
		// Running the service lets the registration started by the splash complete; the waits
		// below poll until the id and the server record appear.
		Host.run(GCMIntentService.class);
		Host.waitFor("the registration", () -> !GCMRegistrar.getRegistrationId(app).isEmpty());
		String regId = GCMRegistrar.getRegistrationId(app);
		// Before any login the server keeps the id mapped to an empty nick.
		Host.waitFor("the server to have it", () -> "".equals(Host.server.devices.get(regId)));
		MenuAct menu = Host.login();
		// Logging in sends the id again, so the server entry now holds the nick and the registrar
		// marks it as registered on the server.
		Host.waitFor("the nick", () -> "ana".equals(Host.server.devices.get(regId)) && GCMRegistrar.isRegisteredOnServer(app));
		menu.findViewById(R.id.rb_configuracion).performClick();
		// Clearing the notifications box in settings starts an unregistration, which the next
		// service run carries to the server.
		Host.next(ConfiguracionAct.class).findViewById(R.id.cb_notification).performClick();
		Host.run(GCMIntentService.class);
		// The app marks itself unregistered once the server has answered.
		Host.waitFor("the removal", () -> !Host.server.devices.containsKey(regId) && !GCMRegistrar.isRegisteredOnServer(app));
	}

	private static Intent push(String titulo, String message) throws Exception {
		// Builds a GCM-style delivery whose message is URL-encoded; the assertions below see it
		// decoded with its accents intact, so the service decodes it.
		return new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("titulo", titulo).putExtra("message", URLEncoder.encode(message, "UTF-8"));
	}

	@Test
	public void messagesAreStackedNotifiedAndShown() throws Exception {
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Host.run(GCMIntentService.class, push("Estreno", "Nuevos subtítulos: La casa del río"));
		// Every push uses notification id 0, so the second message below updates this same
		// notification.
		Host.waitFor("the notification", () -> shadowOf(notifications).getNotification(0) != null);
		assertEquals("Nuevos subtítulos: La casa del río", shadowOf(notifications).getNotification(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// The empty title is replaced by the app name, as the text shown by NotificationAct
		// proves.
		Host.run(GCMIntentService.class, push("", "Otra novedad"));
		// With two messages stacked, the notification text becomes the count, here 2, followed by
		// the pending_notification string instead of a message.
		Host.waitFor("the second notification", () -> ("2 " + app.getString(R.string.pending_notification))
				.equals(String.valueOf(shadowOf(notifications).getNotification(0).extras.getCharSequence(Notification.EXTRA_TEXT))));
		NotificationAct shown = Robolectric.buildActivity(NotificationAct.class).setup().get();
		TextView text = (TextView) ((ScrollView) ((android.view.ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		// Messages are listed oldest first, each as title then message, separated by a blank line.
		assertEquals("Estreno\nNuevos subtítulos: La casa del río\n\nSubti\nOtra novedad", text.getText().toString());
		// Opening NotificationAct cancels the notification and removes the stored stack under
		// key_notification_stack.
		assertNull(shadowOf(notifications).getNotification(0));
		assertNull(PreferencesUtils.getObject(app, "key_notification_stack", NotificationBO.class));
	}
}
