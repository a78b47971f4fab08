/*
 * Delayed step that leaves the splash for the menu when no login is needed. It skips if back was
 * pressed. Otherwise it starts MenuAct with any notification extras and online set to false, then
 * finishes the splash.
 */
package com.braratra.subti.views;

import android.content.Intent;

final class SplashOfflineRunnable implements Runnable {
	
	final SplashCheckLoginTask task;

	SplashOfflineRunnable(final SplashCheckLoginTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		// Nada que abrir si el usuario salió del splash con atrás
		if (task.activity.backPressed) {
			return;
		}
		Intent intent = new Intent(task.activity, MenuAct.class);
		if (task.activity.idTitulo != null && task.activity.notificacion != null && task.activity.notificacion) {
			intent.putExtra("notificacion", task.activity.notificacion);
			intent.putExtra("id_titulo", task.activity.idTitulo);
		}
		// Always false on this path, whatever the notification extras.
		intent.putExtra("online", false);
		task.activity.startActivityForResult(intent, 2);
		task.activity.finish();
	}

}
