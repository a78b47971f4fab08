package com.braratra.subti.service;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;

import com.braratra.subti.R;
import com.braratra.subti.bo.AudioDescripcionBO;
import com.braratra.subti.bo.AudioDescripcionesBO;
import com.braratra.subti.bo.ProductoBO;
import com.braratra.subti.bo.ReproduccionBO;

import es.braratra.util.AppUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Timer;

/**
 * Servicio de reproduccion de las audiodescripciones
 */
public class AudioService extends NonStopIntentService {

	/**
	 * {@link AudioDescripcionesBO}
	 */
	AudioDescripcionesBO audioDescripciones;
	/**
	 * Indice del audio actual
	 */
	int currentLine;

	/**
	 * MediaPlayer, el objeto que se encarga de la reproduccion de los audios
	 */
	MediaPlayer mediaPlayer;

	/**
	 * {@link Calendar}
	 */
	Calendar calendar;
	/**
	 * {@link ProductoBO}
	 */
	ProductoBO producto;

	private ReproduccionBO reproduccion;

	/**
	 * Booleano que determina si el servicio ha sido eliminado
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
	 * Booleano que indica si se muestra la barra de notificacion
	 */
	private Boolean showTopNotification;

	/**
	 * Constructor
	 */
	public AudioService() {
		super(AudioService.class.getName());
	}

	/**
	 * Constructor
	 * 
	 * @param name
	 */
	public AudioService(String name) {
		super(name);
	}

	/**
	 * Broadcast para informar que el audio a sido reproducido
	 */
	final void broadcastFinished() {
		final Intent intent = new Intent();
		// Receivers match on the action text "13", not on an int.
		intent.setAction(String.valueOf(13));
		sendBroadcast(intent);
	}

	/**
	 * Formatea una duracion en segundos como texto de minutos y segundos
	 * 
	 * @param totalSeconds
	 *            Duracion en segundos
	 * @return Texto con los minutos y segundos
	 */
	String formatTime(Integer totalSeconds) {
		// 125 gives "2 minutos 5 segundos", 60 gives "1 minuto " with a trailing space, and 0
		// gives an empty string. A null argument throws on unboxing.
		String text = "";
		Integer seconds = totalSeconds.intValue() % 60;
		Integer minutes = totalSeconds.intValue() / 60;
		if (minutes.intValue() > 0) {
			if (minutes.intValue() > 1) {
				text = "" + minutes + " minutos ";
			} else {
				text = "" + minutes + " minuto ";
			}
		}
		if (seconds.intValue() > 0) {
			if (seconds.intValue() > 1) {
				text = text + seconds + " segundos";
			} else {
				text = text + seconds + " segundo";
			}
		}
		return text;
	}

	/**
	 * Metodo que gestiona la sincronizacion de las audiodescripciones con la pelicula
	 * 
	 * @param syncTime
	 *            Tiempo de sincronizacion
	 * @param info
	 *            informacion para mostrar en la barra de notificacion
	 * @param override
	 *            Si es true no se suma el tiempo transcurrido desde el inicio de la grabacion
	 */
	private void startPlayback(double syncTime, String info, boolean override) {
		// The service goes to the foreground only when the flag is explicitly true. A null flag
		// counts as false.
		if (showTopNotification != null && showTopNotification) {
			startForeground(15, AppUtils.buildNotification(info, getApplicationContext()));
		}

		audioDescripciones.numLineas();
		int durationDiff;
		String path;
		long syncContribution;

		// The sync time arrives in seconds and is turned into milliseconds. For "sincronice" the
		// time since the recording started is added, so the position refers to now: 12.5 s with
		// 3000 ms elapsed gives 15500 ms.
		syncTime *= 1000;
		if (!override) {
			syncTime += (System.currentTimeMillis() - recordingStart);
		}

		// Nothing is scheduled unless the sync position, in milliseconds, is at or before the end
		// of the last audio; past it the playback ends. The audio list must not be empty, or
		// get(size - 1) throws.
		if (audioDescripciones.getListAudios().get(audioDescripciones.getListAudios().size() - 1).getFin() * 1000.0 >= syncTime) {
			final long startTime = System.currentTimeMillis();
			currentLine = audioDescripciones.sincroniza(syncTime);
			if (currentLine < audioDescripciones.numLineas()) {

				audioDescripciones.getAudioDes(currentLine);

				// Crea el mediaplayer
				mediaPlayer = new MediaPlayer();
				AudioCompletionListener listener = new AudioCompletionListener(this);
				mediaPlayer.setOnCompletionListener(listener);

				// Obtiene el path del audio
				path = getFilesDir() + "/ayna/" + producto.getNombreFile().replace(".zip", "") + "/";
				AudioDescripcionBO audioDescripcion = audioDescripciones.getAudioDes(currentLine);
				path = path + audioDescripcion.getB64File3gp();

				// Prepara el audio
				try (FileInputStream fis = new FileInputStream(path)) {
					// The player reads through the file descriptor, and the stream is closed after
					// prepare. An audio that cannot be played ends the playback before anything is
					// scheduled.
					mediaPlayer.setDataSource(fis.getFD());
					mediaPlayer.prepare();
				} catch (IllegalArgumentException | IllegalStateException | IOException e1) {
					e1.printStackTrace();
					broadcastFinished();
					this.stopSelf();
					return;
				}

				// Calcula cuanto ha tardado el startup del mediaplayer
				long mediaPlayerCreationDuration = System.currentTimeMillis() - startTime;

				// Calcula en cuanto tiempo va a empezar a sonar el audio
				durationDiff = (int) (audioDescripciones.getAudioDes(currentLine).getInicio() * 1000 / reproduccion.getVelocidad() - syncTime);

				// Programa las tareas periodicas de cuenta atras y de tiempo
				syncContribution = (long) (syncTime + mediaPlayerCreationDuration);
				// The countdown and clock tasks both start from the sync position plus the
				// preparation time, and then repeat every second.
				NextInCountdownTask countDown = new NextInCountdownTask(this, (int) (syncTime + mediaPlayerCreationDuration));
				new Timer().schedule(countDown, 0, 1000);
				new Timer().schedule(new ClockTask(this, syncContribution), 0, 1000);

				// Programa la reproduccion del audio
				calendar = Calendar.getInstance();
				// The delay is the time until this audio's start, scaled by playback speed, plus
				// the time spent preparing the player. For example, inicio 20 s, velocidad 1.0,
				// sync 15500 ms and 200 ms of preparation give 4500 + 200 = 4700 ms.
				// AudioCompletionListener keeps advancing this calendar for the audios that
				// follow.
				calendar.add(Calendar.MILLISECOND, (int) (durationDiff + mediaPlayerCreationDuration));
				new Timer().schedule(new StartPlaybackTask(this), calendar.getTime());

			} else {
				// Cuando se acaban de reproducir todos los audios se notifica y se para el servicio
				broadcastFinished();
				this.stopSelf();
			}
		} else {
			// Sincronizado después del último audio: no queda nada que reproducir
			broadcastFinished();
			this.stopSelf();
		}
	}

	/**
	 * Metodo que envia una notificacion para poder actualizar la barra superior de la aplicacion
	 * 
	 * @param info
	 *            informacion para mostrar
	 */
	void broadcastInfo(String info) {
		final Intent intent = new Intent();
		intent.setAction(String.valueOf(12));
		intent.putExtra("params_service_info", info);
		sendBroadcast(intent);
	}

	/**
	 * Envia el tiempo de reproduccion para mostrarlo
	 * 
	 * @param time
	 *            Tiempo a mostrar
	 */
	void broadcastTime(String time) {
		final Intent intent = new Intent();
		intent.setAction(String.valueOf(10));
		intent.putExtra("params_service_time", time);
		sendBroadcast(intent);
	}

	@Override
	protected final void onHandleIntent(Intent intent) {
		String titulo = "";

		// A non-null intent must also carry an action, or equals throws.
		if (intent != null && intent.getAction().equals("sincronice")) {

			Bundle params = intent.getExtras();
			if (params != null) {
				audioDescripciones = (AudioDescripcionesBO) params.get("audiodescipcion");
				syncTime = (Double) params.get("tiempo_sincronizacion");
				// If extras are present but this key is missing, unboxing the Long throws.
				recordingStart = (Long) params.get("inicio_grabacion");
				producto = (ProductoBO) params.get("producto");
				titulo = (String) params.get("titulo_name");
				showTopNotification = (Boolean) params.get("show_top_notification");
			}

			reproduccion = new ReproduccionBO();
			String info = this.getString(R.string.reproduciendo) + " " + titulo;
			// If there were no extras, syncTime is still null here and throws when unboxed.
			startPlayback(syncTime, info, false);
		} else if (intent != null && intent.getAction().equals("start")) {
			Bundle params = intent.getExtras();
			if (params != null) {
				audioDescripciones = (AudioDescripcionesBO) params.get("audiodescipcion");
				producto = (ProductoBO) params.get("producto");
				titulo = (String) params.get("titulo_name");
				showTopNotification = (Boolean) params.get("show_top_notification");
			}

			reproduccion = new ReproduccionBO();
			String info = this.getString(R.string.reproduciendo) + " " + titulo;
			startPlayback(0, info, true);
		} else if ((reproduccion != null && producto != null) && (reproduccion != null && producto != null)) {
			this.stopSelf();
		}
	}

	/**
	 * Cuando el servicio esta siendo eliminado se procede a parar el thread y el mediaplayer
	 */
	@Override
	public void onDestroy() {
		AppUtils.cancelNotification(getApplicationContext());
		destroyed = true;

		broadcastInfo("");

		final Intent intent = new Intent();
		intent.setAction(String.valueOf(11));
		sendBroadcast(intent);

		// stop() is called only while playing. The player is released in both branches.
		if ((mediaPlayer != null) && (mediaPlayer.isPlaying())) {
			mediaPlayer.stop();
			mediaPlayer.release();
		} else if (mediaPlayer != null) {
			mediaPlayer.release();
		}

		// Called last, because the base class quits the looper that the handler runs on.
		super.onDestroy();
	}

}
