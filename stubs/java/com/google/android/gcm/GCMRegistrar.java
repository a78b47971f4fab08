/*
 * Stand-in for the push library's GCMRegistrar: there is no push service here. It keeps the
 * registration on the device and answers register and unregister by handing the application's
 * GCMIntentService the registration intent, the way the push service would.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public final class GCMRegistrar {

	static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences("com.google.android.gcm", Context.MODE_PRIVATE);
	}

	/**
	 * Registers the device: a new registration id reaches GCMIntentService.onRegistered.
	 */
	public static void register(Context context, String... senderIds) {
		Intent intent = serviceIntent(context, ACTION_REGISTRATION);
		// A random UUID stands as the registration id and the sender ids go unused; the library
		// gets the id from the push service.
		intent.putExtra("registration_id", UUID.randomUUID().toString());
		context.startService(intent);
	}

	/**
	 * Unregisters the device: GCMIntentService.onUnregistered gets the old id.
	 */
	public static void unregister(Context context) {
		Intent intent = serviceIntent(context, ACTION_REGISTRATION);
		intent.putExtra("unregistered", context.getPackageName());
		context.startService(intent);
	}

	/**
	 * The registration id, or "" when the device is not registered.
	 */
	public static String getRegistrationId(Context context) {
		// No app-version check here; the library returns "" after an app update.
		return preferences(context).getString("regId", "");
	}

	static void setRegistrationId(Context context, String regId) {
		preferences(context).edit().putString("regId", regId).commit();
	}

	/**
	 * Whether the application's server has the registration.
	 */
	public static boolean isRegisteredOnServer(Context context) {
		return preferences(context).getBoolean("onServer", false);
	}

	public static void setRegisteredOnServer(Context context, boolean flag) {
		preferences(context).edit().putBoolean("onServer", flag).commit();
	}

	static Intent serviceIntent(Context context, String action) {
		return new Intent(action).setClassName(context, context.getPackageName() + ".GCMIntentService");
	}
}
