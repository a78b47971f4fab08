/*
 * Reacts to the notification checkbox changing by marking the settings screen as modified and
 * starting a new NotificationSyncTask, passing that checkbox as its only argument.
 */
package com.braratra.subti.views;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import es.braratra.notifications.task.NotificationSyncTask;

final class ConfigNotificationCheckListener implements CompoundButton.OnCheckedChangeListener {
	final ConfiguracionAct activity;

	ConfigNotificationCheckListener(ConfiguracionAct activity) {
		this.activity = activity;
	}

	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.modified = true;
		new NotificationSyncTask(activity.activity).execute(new CheckBox[]{this.activity.cbNotification});
	}
}
