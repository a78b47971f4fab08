package com.braratra.subti.service;

import android.content.Intent;
import android.os.Bundle;

import com.braratra.subti.R;
import com.braratra.subti.bo.ReproduccionBO;
import com.braratra.subti.bo.SubtituloBO;

import es.braratra.util.AppUtils;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Timer;

/**
 * Servicio de reproduccion de los subtitulos
 */
public class SubtituloService extends NonStopIntentService {
	/**
	 * Ultima linea donde se ha quedado la reproduccion
	 */
	int currentLine;

	/**
	 * Subtitulo a reproducir
	 */
	SubtituloBO subtitulo;
	/**
	 * {@link Calendar}
	 */
	Calendar calendar;
	private ReproduccionBO reproduccion;
	/**
	 * Booleano que identifica si el servicio ha sido eliminado
	 */
	Boolean destroyed = false;
	/**
	 * Tiempo de sincronizacion
	 */
	private Double syncTime;
	/**
	 * TimeStamp en milisegundos del momento de inicio de la grabacion de la huella
	 */
	private long recordingStart;

	/**
	 * Booleano que indica si se muestran las notificaciones
	 */
	private Boolean showTopNotification;

	/**
	 * Constructor
	 */
	public SubtituloService() {
		// The handler thread is labelled with AudioService's class name.
		super(AudioService.class.getName());
	}

	/**
	 * Constructor
	 * 
	 * @param name
	 */
	public SubtituloService(String name) {
		super(name);
	}

	/**
	 * Broadcast para informar que la reproduccion ha terminado
	 */
	final void broadcastFinished() {
		final Intent intent = new Intent();
		intent.setAction(String.valueOf(13));
		sendBroadcast(intent);
	}

	/**
	 * Metodo que gestiona la sincronizacion de los subtitulos con la pelicula
	 * 
	 * @param syncTime
	 *            Tiempo de sincronizacion
	 * @param info
	 *            informacion para mostrar en la barra de notificacion
	 * @param override
	 *            Si es true no se suma el tiempo transcurrido desde el inicio de la grabacion
	 */
	private void startPlayback(double syncTime, String info, boolean override) {
		// Actualiza la barra de estado (solo si hay que mostrarla)
		if (showTopNotification != null && showTopNotification) {
			startForeground(15, AppUtils.buildNotification(info, getApplicationContext()));
		}

		int durationDiff;
		long syncContribution;

		// Seconds become milliseconds. Unless override is set, the time elapsed since recording
		// began is added: 10 s with 2500 ms elapsed gives 12500 ms.
		syncTime *= 1000;
		if (!override) {
			syncTime += (System.currentTimeMillis() - recordingStart);
		}

		// The last line's end, in seconds, is scaled to ms for the comparison. An empty line list
		// throws.
		if (subtitulo.getLineas().get(subtitulo.getLineas().size() - 1).getEnd() * 1000.0 >= syncTime) {
			final long startTime = System.currentTimeMillis();
			currentLine = subtitulo.sincroniza(syncTime);
			if (currentLine < subtitulo.numLineas()) {

				// Calcula cuanto ha tardado la sincronizacion
				long mediaPlayerCreationDuration = System.currentTimeMillis() - startTime;

				// Calcula en cuanto tiempo se va a mostrar la linea
				durationDiff = (int) (subtitulo.getLinea(currentLine).getStart() * 1000 / reproduccion.getVelocidad() - syncTime);

				// Programa la tarea periodica de tiempo
				syncContribution = (long) (syncTime + mediaPlayerCreationDuration);
				// The clock starts from the sync position plus the time spent synchronizing, and
				// ticks every second.
				new Timer().schedule(new SubtitleClockTask(this, syncContribution), 0, 1000);

				// Programa la muestra de la linea
				calendar = Calendar.getInstance();
				// Example: start 20 s, speed 1.0, sync 15500 ms and 5 ms spent synchronizing give
				// 4500 + 5 = 4505 ms. The calendar is kept in a field.
				calendar.add(Calendar.MILLISECOND, (int) (durationDiff + mediaPlayerCreationDuration));
				new Timer().schedule(new SubtitleLineTask(this), calendar.getTime());
			} else {
				// Cuando se acaban todas las lineas se notifica y se para el servicio
				broadcastFinished();
				this.stopSelf();
			}
		} else {
			// Sincronizado después de la última línea: no queda nada que mostrar
			broadcastFinished();
			this.stopSelf();
		}
	}

	/**
	 * Envia el texto al activity para mostrar subtitulos
	 * 
	 * @param visibility
	 *            Visibilidad
	 * @param size
	 *            Tamaño del texto
	 * @param text
	 *            Texto
	 */
	void broadcastText(Integer visibility, Integer size, String text) {
		Intent intent = new Intent();
		intent.setAction(String.valueOf(8));
		intent.putExtra("params_service_text", text);
		intent.putExtra("params_service_visibility", (Serializable) null);
		intent.putExtra("params_service_size", (Serializable) null);
		sendBroadcast(intent);
	}

	/**
	 * Envia el tiempo de reproduccion para mostrarlo
	 * 
	 * @param time
	 *            Tiempo a mostrar
	 */
	void broadcastTime(String time) {
		Intent intent = new Intent();
		intent.setAction(String.valueOf(10));
		intent.putExtra("params_service_time", time);
		sendBroadcast(intent);
	}

	@Override
	protected final void onHandleIntent(Intent intent) {
		String titulo = "";
		// A non-null intent must also have an action, or equals throws.
		if (intent != null && intent.getAction().equals("sincronice")) {

			Bundle params = intent.getExtras();
			if (params != null) {
				subtitulo = (SubtituloBO) params.get("subtitulo");
				syncTime = (Double) params.get("tiempo_sincronizacion");
				recordingStart = (Long) params.get("inicio_grabacion");
				titulo = (String) params.get("titulo_name");
				showTopNotification = (Boolean) params.get("show_top_notification");
			}

			reproduccion = new ReproduccionBO();
			String info = this.getString(R.string.reproduciendo) + " " + titulo;
			// With no extras, syncTime is null here and throws on unboxing.
			startPlayback(syncTime, info, false);
		} else if (intent != null && intent.getAction().equals("start")) {
			Bundle params = intent.getExtras();
			if (params != null) {
				subtitulo = (SubtituloBO) params.get("subtitulo");
				titulo = (String) params.get("titulo_name");
				showTopNotification = (Boolean) params.get("show_top_notification");
			}

			reproduccion = new ReproduccionBO();
			String info = this.getString(R.string.reproduciendo) + " " + titulo;
			startPlayback(0, info, true);
		} else if ((reproduccion != null && subtitulo != null) && (reproduccion != null && subtitulo != null)) {
			this.stopSelf();
		}
	}

	/**
	 * Cuando el servicio esta siendo eliminado se notifica y se quita la notificacion
	 */
	@Override
	public void onDestroy() {
		// destroyed is set before the clearing broadcasts go out.
		destroyed = true;

		Intent infoIntent = new Intent();
		// An empty info string clears the top bar text, the same as
		// AudioService.broadcastInfo("").
		infoIntent.setAction(String.valueOf(12));
		infoIntent.putExtra("params_service_info", "");
		sendBroadcast(infoIntent);

		final Intent intent = new Intent();
		intent.setAction(String.valueOf(11));
		sendBroadcast(intent);
		AppUtils.cancelNotification(getApplicationContext());

		// Called last, because the base class quits the handler's looper.
		super.onDestroy();
	}

}
