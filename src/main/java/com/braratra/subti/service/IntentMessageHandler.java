/*
 * Handler that passes each message's Intent payload to the service's onHandleIntent on the looper
 * thread given at construction.
 */
package com.braratra.subti.service;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class IntentMessageHandler extends Handler {

	final NonStopIntentService service;

	public IntentMessageHandler(NonStopIntentService service, Looper looper) {
		super(looper);
		this.service = service;
	}

	@Override
	public final void handleMessage(Message msg) {
		// The message object must be an Intent; anything else throws ClassCastException.
		service.onHandleIntent((Intent) msg.obj);
	}
}
