/*
 * Reads the stored NotificationBO and shows each title over its message in a scrolling TextView
 * built in code. It then deletes the stored object and cancels the status bar notification, so
 * each batch is shown once.
 */
package es.braratra.notifications.views;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import es.braratra.notifications.bo.NotificationBO;
import es.braratra.util.AppUtils;
import es.braratra.util.PreferencesUtils;

/**
 * Muestra las notificaciones recibidas, cada título con su mensaje, y las da por vistas.
 */
public class NotificationAct extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NotificationBO noti = (NotificationBO) PreferencesUtils.getObject(this, "key_notification_stack", NotificationBO.class);
		StringBuilder text = new StringBuilder();
		if (noti != null) {
			for (int i = 0; i < noti.getTituloList().size(); i++) {
				// Titles and messages are paired by index, and trim later drops the trailing blank
				// lines. Example: two notifications give "T1\nM1\n\nT2\nM2".
				text.append(noti.getTituloList().get(i)).append('\n').append(noti.getMensajeList().get(i)).append("\n\n");
			}
		}
		TextView textView = new TextView(this);
		// Padding values are in pixels, not dp.
		textView.setPadding(16, 16, 16, 16);
		textView.setText(text.toString().trim());
		ScrollView scrollView = new ScrollView(this);
		scrollView.addView(textView);
		setContentView(scrollView);
		// Saving null removes the key, so the next opening finds nothing and shows an empty
		// screen.
		PreferencesUtils.saveObject(this, "key_notification_stack", null);
		AppUtils.cancelNotification(this);
	}
}
