/*
 * Handles GCM callbacks for the app. Registration and unregistration are passed to
 * NotificationServer along with the nick of the session user, or null when no user is logged in.
 * Each incoming message is URL-decoded and appended to a NotificationBO stack, which is saved in
 * preferences under "key_notification_stack". The message is then shown as a single notification
 * with id 0 that opens NotificationAct. Deleted-message and error callbacks only log.
 */
package com.braratra.subti;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;
import com.braratra.subti.bo.UsuarioBO;

import es.braratra.notifications.bo.NotificationBO;
import es.braratra.notifications.server.NotificationServer;
import es.braratra.notifications.views.NotificationAct;
import es.braratra.util.PreferencesUtils;
import es.braratra.util.SessionManager;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class GCMIntentService extends GCMBaseIntentService {
	private static final String	TAG	= "GCMIntentService";

	public GCMIntentService() {
		// The base class uses this sender id for registration and for accepting messages.
		super("YOUR_GCM_SENDER_ID");
	}

	@Override
	protected final void onRegistered(Context context, String registrationId) {
		Log.i(TAG, "Device registered: regId = " + registrationId);
		UsuarioBO user = SessionManager.getUsuario(context);

		// A logged-out device still registers, with a null nick instead of a user's.
		if (user != null) {
			NotificationServer.register(context, registrationId, user.getNick());
		} else {
			NotificationServer.register(context, registrationId, null);
		}
	}

	@Override
	protected final void onUnregistered(Context context, String registrationId) {
		Log.i(TAG, "Device unregistered");
		// The server is told only if this device had been recorded there as registered; otherwise
		// the callback is just logged.
		if (GCMRegistrar.isRegisteredOnServer(context)) {
			UsuarioBO user = SessionManager.getUsuario(getApplicationContext());
			if (user != null) {
				NotificationServer.unregister(context, registrationId, user.getNick());
			} else {
				NotificationServer.unregister(context, registrationId, null);
			}
		} else {
			Log.i(TAG, "Ignoring unregister callback");
		}
	}

	@Override
	protected final void onDeletedMessages(Context context, int total) {
		Log.i(TAG, "Received deleted messages notification");
	}

	@SuppressWarnings("deprecation")
	@Override
	protected final void onMessage(Context context, Intent intent) {
		Log.i(TAG, "Received message");
		Bundle extras = intent.getExtras();
		String mensaje = extras.getString("message");
		String title = extras.getString("titulo");

		if (mensaje != null) {
			try {
				// The sender URL-encodes the text, so "a%20b" becomes "a b" and '+' becomes a
				// space; if decoding throws, the raw text is kept.
				mensaje = URLDecoder.decode(mensaje, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		// A missing or empty title falls back to the app name. The title is only stored in the
		// stack, because the notification always shows the app name.
		if (title == null || title.equalsIgnoreCase("")) {
			title = context.getString(R.string.app_name);
		}
		if (mensaje == null) {
			mensaje = "";
		}
		// The stack persists across messages, so counts and lists keep growing from whatever was
		// last saved; null means nothing has been stored yet.
		NotificationBO noti = (NotificationBO) PreferencesUtils.getObject(context, "key_notification_stack", NotificationBO.class);
		if (noti == null) {
			noti = new NotificationBO();
		}
		noti.setNumNoti(noti.getNumNoti() + 1);
		noti.getTituloList().add(title);
		noti.getMensajeList().add(mensaje);

		// The first pending message shows its own text. On the third, the text becomes "3 " plus
		// the pending_notification string.
		if (noti.getNumNoti() != 1) {
			context.getString(R.string.app_name);
			mensaje = noti.getNumNoti() + " " + context.getString(R.string.pending_notification);
		}

		PreferencesUtils.saveObject(context, "key_notification_stack", noti);
		int icon = R.drawable.ic_stat_notificador_android;

		int android_version = Build.VERSION.SDK_INT;
		// Honeycomb and later use Notification.Builder. Older releases fall through to the
		// deprecated Notification constructor below.
		if (android_version >= Build.VERSION_CODES.HONEYCOMB) {
			Notification.Builder notificationBuilder = new Notification.Builder(this);
			notificationBuilder.setSmallIcon(icon);
			notificationBuilder.setContentTitle(context.getString(R.string.app_name));
			notificationBuilder.setContentText(mensaje);
			notificationBuilder.setAutoCancel(true);
			notificationBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
			// LED colour in ARGB, lit 300 ms and dark 1000 ms.
			notificationBuilder.setLights(0xFF00FF00, 300, 1000);
			Intent notificationIntent = new Intent(context, NotificationAct.class);
			// Reuses an existing NotificationAct and clears activities above it instead of
			// stacking a new copy.
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with request code 0, so only
			// the latest intent stays live.
			PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT
					| PendingIntent.FLAG_UPDATE_CURRENT);
			notificationBuilder.setContentIntent(contentIntent);
			NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			// Builder.build() exists only from Jelly Bean on, so older releases call
			// getNotification().
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				// The fixed id 0 replaces the previous notification, which is why the text
				// summarises the count instead of adding entries.
				mNotificationManager.notify(0, notificationBuilder.getNotification());
			} else {
				mNotificationManager.notify(0, notificationBuilder.build());
			}
		} else {
			// Crea una notificación
			long when = System.currentTimeMillis();
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

			// The message text also serves as the ticker text on these older releases.
			Notification notification = new Notification(icon, mensaje, when);
			notification.defaults |= Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
			notification.flags |= Notification.FLAG_SHOW_LIGHTS;
			notification.ledARGB = 0xFF00FF00;
			notification.ledOnMS = 300;
			notification.ledOffMS = 1000;
			String tituloMensaje = context.getString(R.string.app_name);
			Intent notificationIntent = new Intent(context, NotificationAct.class);
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			notification.setLatestEventInfo(context, tituloMensaje, mensaje, PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT
					| PendingIntent.FLAG_UPDATE_CURRENT));
			// Auto-cancel removes the notification once it is tapped, matching setAutoCancel on
			// the newer path.
			notification.flags |= Notification.FLAG_AUTO_CANCEL;

			notificationManager.notify(0, notification);
		}
	}

	@Override
	public final void onError(Context context, String errorId) {
		Log.i(TAG, "Received error: " + errorId);
	}

	@Override
	protected final boolean onRecoverableError(Context context, String errorId) {
		// log message
		Log.i(TAG, "Received recoverable error: " + errorId);
		// The superclass result decides whether the library retries the operation.
		return super.onRecoverableError(context, errorId);
	}
}
