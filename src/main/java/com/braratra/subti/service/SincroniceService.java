/*
 * Fingerprint-synchronized playback of either subtitle lines or audio-description clips, chosen
 * per product by comparing its type with Constants.ESTADO_PENDIENTE. A "sincronice" intent saves
 * the current product, loads the JSON for that product and starts a recording, with a
 * SyncTimerTask scheduled 12 s later. A "start" intent loads the same data and plays it from time
 * 0 in a loop that blocks the calling thread with Thread.sleep until the last item or until
 * onDestroy sets destroyed. Both loops correct timer drift by carrying the overrun of each step
 * into the next wait, and both end in resetState.
 */
package com.braratra.subti.service;

import android.app.NotificationManager;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.braratra.subti.R;
import com.braratra.subti.bo.AudioDescripcionBO;
import com.braratra.subti.bo.AudioDescripcionesBO;
import com.braratra.subti.bo.HuellaBO;
import com.braratra.subti.bo.ProductoActualBO;
import com.braratra.subti.bo.ProductoBO;
import com.braratra.subti.bo.ReproduccionBO;
import com.braratra.subti.bo.SincronizacionBO;
import com.braratra.subti.bo.SubtituloBO;
import com.braratra.subti.bo.TituloBO;

import es.braratra.util.AppUtils;
import es.braratra.util.AudioRecorder;
import es.braratra.util.Constants;
import es.braratra.util.SessionManager;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Timer;

/**
 * Servicio de sincronización por huella de las audiodescripciones y subtitulos
 */
public class SincroniceService extends NonStopIntentService implements MediaRecorder.OnInfoListener {

	/**
	 * {@link NotificationManager}
	 */
	private NotificationManager notificationManager;

	/**
	 * {@link AudioManager}
	 */
	private AudioManager audioManager;
	/**
	 * Numero de intentos de grabacion
	 */
	private Integer attempts = 0;
	/**
	 * Booleano que indica si el audio esta siendo reproducido
	 */
	Boolean playing = false;

	/**
	 * {@link SincroniceProgressTask}
	 */
	private SincroniceProgressTask syncProgressTask = null;

	/**
	 * Booleano que indica si se muestran errores
	 */
	private Boolean showErrors = true;
	/**
	 * Booleano que indica si ya se ha iniciado la reproduccion
	 */
	private Boolean synced = false;
	/**
	 * Reintentos
	 */
	private int retries = 30;
	/**
	 * Carried by this service without being read in its own methods.
	 */
	private Boolean stopRequested = false;
	/**
	 * Booleano que indica si se ha eliminado el servicio
	 */
	private volatile Boolean destroyed = false;

	/**
	 * {@link ProductoBO}
	 */
	private ProductoBO producto;

	/**
	 * {@link TituloBO}
	 */
	private TituloBO titulo;

	/**
	 * {@link ReproduccionBO}
	 */
	private ReproduccionBO reproduccion;

	/**
	 * Replaced by an empty instance on every intent and then by the parsed file, so it only holds
	 * lines after a successful read.
	 */
	private SubtituloBO subtitulo;

	private AudioDescripcionesBO audioDescripciones;
	/**
	 * Indice del subtitulo que se esta reproduciendo
	 */
	private int subtitleIndex;
	/**
	 * Indice del audio que se esta reproduciendo
	 */
	private int audioIndex;
	/**
	 * {@link MediaRecorder}
	 */
	MediaRecorder recorder;
	/**
	 * {@link HuellaBO}
	 */
	private HuellaBO huella;
	/**
	 * {@link Timer}
	 */
	Timer timer;
	/**
	 * {@link MediaPlayer}
	 */
	private MediaPlayer audioPlayer;
	/**
	 * TimeStamp en milisegundos del momento de inicio de la grabacion de la huella
	 */
	private long recordingStart;

	/**
	 * Constructor
	 */
	public SincroniceService() {
		// The name passed up is used by NonStopIntentService to name its HandlerThread, as
		// "IntentService[name]".
		super(SincroniceService.class.getSimpleName());
	}

	/**
	 * Constructor
	 * 
	 * @param name
	 *            Nombre del servicio
	 */
	public SincroniceService(String name) {
		super(name);
	}

	/**
	 * Inicia la grabación
	 */
	private void startRecording() {

		// This local AudioRecorder shadows the recorder field, which only receives its inner
		// MediaRecorder at the end of the try block.
		AudioRecorder recorder;
		try {
			reproduccion = new ReproduccionBO();
			recorder = new AudioRecorder(this, getApplicationContext());

			// The returned timestamp is what both sync methods subtract from the current time to
			// add the seconds elapsed since recording began.
			recordingStart = recorder.startRecording();

			attempts++;
			// Any running progress task is cancelled before a new timer replaces the previous
			// reference.
			cancelPendingTask();
			SyncTimerTask timerTask = new SyncTimerTask(this);

			timer = new Timer();
			timer.schedule(timerTask, 12000L);
			this.recorder = recorder.getRecorder();
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure while creating, starting or scheduling the recording ends here with the
			// generic error dialog; attempts is only incremented if recording started.
			broadcastDialog(getString(R.string.error), getString(R.string.error0), getString(R.string.cerrar));
		}
	}

	/**
	 * Método que se encarga de sincronizar el subtitulo pasado como parámetro
	 * 
	 * @param time
	 *            Tiempo de inicio
	 */
	private void syncSubtitles(double time) {
		String text;
		int numLineas = subtitulo.numLineas();
		long startTime;
		long diff;
		long textDuration;

		if (time != 0) {
			// Integer division keeps whole seconds: 3,500 ms since recording began adds 3 to time.
			time += (System.currentTimeMillis() - recordingStart) / 1000;
		}

		// The line list must hold at least one entry, since the last one is read; a time after its
		// end skips playback and goes straight to resetState.
		if (subtitulo.getLineas().get(subtitulo.getLineas().size() - 1).getEnd() >= time) {
			subtitleIndex = subtitulo.sincroniza(time);
			if (time != 0) {
				// The subtraction is cast to long before scaling, so whole seconds are kept: start
				// 12.7, speed 1, time 10.2 gives 2, then 2000 ms.
				diff = (long) (subtitulo.getLinea(subtitleIndex).getStart() / reproduccion.getVelocidad() - time) * 1000L;
				try {
					Thread.sleep(diff);
				} catch (InterruptedException e2) {
				}
			}
			// From here diff holds how far, in ms, the loop is running behind the planned
			// timeline.
			diff = 0L;

			// The loop counter only bounds the iterations; each step reads and advances
			// subtitleIndex, and the volatile destroyed flag is checked before every line.
			for (int i = subtitleIndex; (i < numLineas) && (!destroyed); i++) {
				startTime = System.currentTimeMillis();

				// Planned length of the step in ms, line duration over speed; the gap slept after
				// the line is added to it at 708.
				textDuration = (long) (subtitulo.getLinea(subtitleIndex).getDuration() / reproduccion.getVelocidad() * 1000);

				text = subtitulo.getLinea(subtitleIndex).getText();

				// The line stays on screen while the thread sleeps its scaled duration, then is
				// cleared unless the service was destroyed meanwhile.
				broadcastText(null, null, text);

				long tiempo = (new Double((subtitulo.getLinea(subtitleIndex).getDuration() / reproduccion.getVelocidad()) * 1000).longValue());

				try {
					Thread.sleep(tiempo);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				if (!destroyed) {
					broadcastText(null, null, "");
				}

				long sleepTime = 0;

				subtitleIndex++;
				if (subtitleIndex < numLineas) {
					// Gap between the end of the previous line and the start of the next, both
					// scaled by speed, in ms.
					final long gapBetweenCaptions = (new Double(
							((subtitulo.getLinea(subtitleIndex).getStart() / reproduccion.getVelocidad()) - (subtitulo.getLinea(subtitleIndex - 1).getEnd() / reproduccion
									.getVelocidad())) * 1000).longValue());

					// The accumulated delay is taken out of the gap: diff 150 and gap 400 sleep
					// 250 and reset diff; gap 100 sleeps 0 and leaves diff at 50.
					if (gapBetweenCaptions >= diff) {
						sleepTime = gapBetweenCaptions - diff;
						diff = 0L;
					} else {
						diff -= gapBetweenCaptions;
						sleepTime = 0L;
					}

					textDuration += sleepTime;

					if (sleepTime != 0L) {
						try {
							Thread.sleep(sleepTime);
						} catch (InterruptedException e1) {
						}
					}
				} else {
					// After the last line the text "FIN" is broadcast instead of waiting for a
					// gap.
					broadcastText(null, null, "FIN");
				}
				// Actual time for the step minus its planned time; a positive result shortens the
				// next gap.
				diff += System.currentTimeMillis() - startTime - textDuration;
			}
		}
		// Runs whether or not any line was shown.
		resetState();
	}

	/**
	 * Para la grabación
	 * 
	 * @param recorder
	 *            Para la grabación y la libera
	 */
	void stopRecorder(MediaRecorder recorder) {
		// Cancelling the timer drops the 12-second SyncTimerTask if it has not run yet.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		recorder.stop();
		recorder.release();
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
	private void broadcastText(Integer visibility, Integer size, String text) {
		Intent intent = new Intent();
		intent.setAction(String.valueOf(8));
		intent.putExtra("params_service_text", text);
		intent.putExtra("params_service_visibility", (Serializable) null);
		intent.putExtra("params_service_size", (Serializable) null);
		sendBroadcast(intent);
	}

	/**
	 * Envia un dialogo al activity para mostrar errores
	 * 
	 * @param title
	 *            Titulo del dialogo
	 * @param titulo
	 *            Mensaje
	 * @param opcion
	 *            Opción
	 */
	private void broadcastDialog(String title, String titulo, String opcion) {
		Intent intent = new Intent();
		intent.setAction(String.valueOf(4));
		intent.putExtra("params_service_titulo", title);
		intent.putExtra("params_service_mensage", titulo);
		intent.putExtra("params_service_opcion", opcion);
		sendBroadcast(intent);
	}

	/**
	 * Cancela la tarea
	 */
	private void cancelPendingTask() {
		// Cancelling with true also asks a running task to be interrupted; the reference is
		// cleared so a later call does nothing.
		if (syncProgressTask != null) {
			syncProgressTask.cancel(true);
			syncProgressTask = null;
		}
	}

	/**
	 * Método que se encarga de sincronizar las audiodescripciones para poder reproducirlas en el momento adecuado
	 * 
	 * @param syncTime
	 *            Tiempo de inicio
	 */
	private void syncAudioDescriptions(double syncTime) {

		String path = "";
		long duracionAudio;
		int numLineas = audioDescripciones.numLineas();
		long startTime;
		long diff;

		if (syncTime != 0) {
			// Same whole-second elapsed time as for subtitles; unlike AudioService, every
			// comparison below is in seconds.
			syncTime += (System.currentTimeMillis() - recordingStart) / 1000;
		}

		if (audioDescripciones.getListAudios().get(audioDescripciones.getListAudios().size() - 1).getFin() >= syncTime) {
			audioIndex = audioDescripciones.sincroniza(syncTime);
			if (syncTime != 0) {
				// As with subtitles, the difference is truncated to whole seconds before becoming
				// milliseconds.
				diff = (long) (audioDescripciones.getAudioDes(audioIndex).getInicio() / reproduccion.getVelocidad() - syncTime) * 1000L;
				try {
					Thread.sleep(diff);
				} catch (InterruptedException e2) {
				}
			}

			diff = 0L;
			for (int i = audioIndex; (i < numLineas) && (!destroyed); i++) {
				startTime = System.currentTimeMillis();

				// The planned time for this step is the gap from this audio's start to the next
				// one's, scaled by speed, in ms; after the last audio the gap is 0.
				duracionAudio = audioIndex + 1 < numLineas ? (long) ((audioDescripciones.getAudioDes(audioIndex + 1).getInicio() - audioDescripciones.getAudioDes(audioIndex).getInicio()) / reproduccion
						.getVelocidad() * 1000) : 0L;

				final AudioDescripcionBO audio = audioDescripciones.getAudioDes(audioIndex);
				// Clips are read from the "ayna" folder under the app's files directory, named
				// after the product file without ".zip".
				path = getFilesDir() + "/ayna/" + producto.getNombreFile().replace(".zip", "") + "/";
				path = path + audio.getB64File3gp();

				// The previous audio's player is released before the next one is made.
				if (audioPlayer != null) {
					audioPlayer.release();
				}
				audioPlayer = new MediaPlayer();

				// The clip plays while the thread sleeps through the gap below; a file that fails
				// to open or prepare is skipped, and the loop still waits and moves on.
				try (FileInputStream fis = new FileInputStream(path)) {
					audioPlayer.setDataSource(fis.getFD());
					audioPlayer.prepare();
					// Only a prepared player starts.
					audioPlayer.start();
				} catch (IllegalArgumentException e1) {
					e1.printStackTrace();

				} catch (IllegalStateException e2) {

				} catch (IOException e1) {
					e1.printStackTrace();
				}

				long timeBetweenAudios = 0L;
				long sleep = 0L;

				audioIndex++;
				if (audioIndex < numLineas) {
					// Gap between consecutive clip starts scaled by speed, in ms; it stays 0 after
					// the last clip, so no sleep follows it.
					timeBetweenAudios = (new Double(
							((audioDescripciones.getAudioDes(audioIndex).getInicio() / reproduccion.getVelocidad()) - (audioDescripciones.getAudioDes(audioIndex - 1).getInicio() / reproduccion
									.getVelocidad())) * 1000).longValue());
				}

				// Same drift correction as for subtitles: the delay carried in diff is taken from
				// the wait, and any rest stays in diff.
				if (timeBetweenAudios >= diff) {
					sleep = timeBetweenAudios - diff;
					diff = 0L;
				} else {
					sleep = 0L;
					diff = diff - timeBetweenAudios;
				}

				if (sleep != 0L) {
					try {
						Thread.sleep(sleep);
					} catch (InterruptedException e1) {
					}
				}
				// Overrun of this step against its planned duration, added to what is still owed.
				diff += System.currentTimeMillis() - startTime - duracionAudio;
			}
		}
		resetState();
	}

	/**
	 * Cancela la tarea en curso, para la reproduccion, etc
	 */
	private void resetState() {
		// The player is stopped but not released, and only if it is still playing.
		cancelPendingTask();
		if (audioPlayer != null && audioPlayer.isPlaying()) {
			audioPlayer.stop();
		}
		playing = false;
		// Clearing attempts lets the next recording start its count from zero.
		attempts = 0;
	}

	@Override
	protected final void onHandleIntent(Intent intent) {
		// Fetched on every intent; nothing else in this class reads it.
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		// Only the two actions "sincronice" and "start" are handled; any other action does nothing
		// here.
		if (intent.getAction().equals("sincronice")) {
			Bundle params = intent.getExtras();

			if (params != null) {
				titulo = (TituloBO) params.get("titulo_bo");
				huella = (HuellaBO) params.get("huella");
				producto = (ProductoBO) params.get("producto");
			}

			// The current product is saved before its files are read, so it is stored even when
			// loading fails.
			SessionManager.saveProductoActual(new ProductoActualBO(huella, producto, titulo), getApplicationContext());
			reproduccion = new ReproduccionBO();
			subtitulo = new SubtituloBO();
			audioDescripciones = new AudioDescripcionesBO();
			audioManager = (AudioManager) getApplicationContext().getSystemService(AUDIO_SERVICE);

			String text = "";

			Intent newintent = new Intent();
			// Action "1" is broadcast before any file is read, whatever the result of the load.
			newintent.setAction(String.valueOf(1));
			sendBroadcast(newintent);

			GsonBuilder gsons = new GsonBuilder();
			Gson g = gsons.create();

			if (titulo != null) {
				// Products whose type equals Constants.ESTADO_PENDIENTE are read as subtitles from
				// their own file; others read audios.json inside the product's folder.
				if (producto != null && producto.getIdTipoProducto().longValue() == Constants.ESTADO_PENDIENTE.longValue()) {
					text = AppUtils.readFileContents(getApplicationContext(), producto.getNombreFile());

					if (text != null) {
						subtitulo = SubtituloBO.fromJson(text);
						startRecording();
					} else if (showErrors) {
						resetState();
						attempts = 0;
						retries = 30;
						broadcastDialog(getString(R.string.error), getString(R.string.error0), getString(R.string.cerrar));
					}
				} else if (producto != null) {
					text = AppUtils.readFileContents(getApplicationContext(), producto.getNombreFile() + "/audios.json");

					if (text != null) {
						audioDescripciones = g.fromJson(text, AudioDescripcionesBO.class);
						startRecording();
					} else if (showErrors) {
						resetState();
						broadcastDialog(getString(R.string.error), getString(R.string.error2), getString(R.string.cerrar));
						attempts = 0;
						retries = 30;
					}
				}
			}
		} else if (intent.getAction().equals("start")) {

			Bundle params = intent.getExtras();

			if (params != null) {
				titulo = (TituloBO) params.get("titulo_bo");
				huella = (HuellaBO) params.get("huella");
				producto = (ProductoBO) params.get("producto");
			}

			reproduccion = new ReproduccionBO();
			subtitulo = new SubtituloBO();
			audioDescripciones = new AudioDescripcionesBO();
			audioManager = (AudioManager) getApplicationContext().getSystemService(AUDIO_SERVICE);

			// A single sync at time 0 is recorded and the speed recalculated from it before
			// playing from the start.
			Double tiempo = 0.0;
			SincronizacionBO sync = new SincronizacionBO(tiempo);
			reproduccion.addSincronizacion(sync);
			reproduccion.recalcularVelocidad();

			GsonBuilder gsonb = new GsonBuilder();
			Gson g = gsonb.create();

			String text = "";
			// synced is only set, never cleared, in this class, so later "start" intents to this
			// instance play nothing.
			if (!synced) {

				if (producto != null && producto.getIdTipoProducto().longValue() == Constants.ESTADO_PENDIENTE.longValue()) {
					if (titulo != null) {
						text = AppUtils.readFileContents(getApplicationContext(), producto.getNombreFile());

						if (text != null) {
							subtitulo = SubtituloBO.fromJson(text);

							// Blocks until all lines are shown or the service is destroyed, and
							// only then sets synced.
							syncSubtitles(tiempo.doubleValue());

							synced = true;
						} else if (showErrors) {
							resetState();
							broadcastDialog(getString(R.string.error), getString(R.string.error0), getString(R.string.cerrar));
						}
					}

				} else if (producto != null && titulo != null) {
					text = AppUtils.readFileContents(getApplicationContext(), producto.getNombreFile() + "/audios.json");

					if (text != null) {
						audioDescripciones = g.fromJson(text, AudioDescripcionesBO.class);

						syncAudioDescriptions(tiempo.doubleValue());

						synced = true;
					} else if (showErrors) {
						resetState();
						broadcastDialog(getString(R.string.error), getString(R.string.error0), getString(R.string.cerrar));
						attempts = 0;
						retries = 30;
					}
				}
			}
		}
	}

	/**
	 * Resetea el estado cuando se destruye el servicio
	 */
	@Override
	public void onDestroy() {
		// The player is stopped before destroyed is raised, and super.onDestroy then quits the
		// service's looper.
		resetState();
		destroyed = true;
		super.onDestroy();
	}

	@Override
	public void onInfo(MediaRecorder mr, int what, int extra) {
		// Only the maximum-duration event is handled; it stops and releases the recorder the event
		// came from.
		if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
			stopRecorder(mr);
		}
	}
}
