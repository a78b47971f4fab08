package com.braratra.subti.service;

import android.app.Service;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

/**
 * Clase basada en {@link IntentService} especializada en mantener un servicio iniciado hasta la intervencion mediante codigo, {@link #stopSelf()}
 * 
 * 
 */
public abstract class NonStopIntentService extends Service {
	/**
	 * {@link Looper}
	 */
	private volatile Looper looper;
	/**
	 * {@link IntentMessageHandler}
	 */
	private volatile IntentMessageHandler handler;
	/**
	 * Nombre del servicio
	 */
	private String name;

	/**
	 * Constructor
	 * 
	 * @param name
	 *            Nombre
	 */
	public NonStopIntentService(String name) {
		this.name = name;
	}

	/**
	 * Procesa el intent recibido
	 * 
	 * @param intent
	 *            {@link Intent}
	 */
	protected abstract void onHandleIntent(Intent intent);

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// All intents are handled one at a time, in arrival order, on this single background
		// thread. A handler that blocks delays every later intent.
		HandlerThread thread = new HandlerThread("IntentService[" + name + "]");
		thread.start();
		this.looper = thread.getLooper();
		this.handler = new IntentMessageHandler(this, looper);
	}

	/**
	 * Para el looper del thread del servicio
	 */
	@Override
	public void onDestroy() {
		// Quitting the looper drops any intents still queued. Subclasses call this last.
		this.looper.quit();
	}

	/**
	 * Envia el intent al handler del thread del servicio
	 * 
	 * @param intent
	 *            {@link Intent}
	 * @param startId
	 *            Id de inicio
	 */
	@Override
	public void onStart(Intent intent, int startId) {
		// The start id travels in arg1 and the intent in obj.
		Message message = this.handler.obtainMessage();
		message.arg1 = startId;
		message.obj = intent;
		this.handler.sendMessage(message);
	}

	/**
	 * Envia el intent al handler del thread del servicio
	 * 
	 * @param intent
	 *            {@link Intent}
	 * @param flags
	 *            Flags
	 * @param startId
	 *            Id de inicio
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		onStart(intent, startId);
		// If the process is killed, the system does not recreate the service to redeliver the
		// intent.
		return Service.START_NOT_STICKY;
	}
}
