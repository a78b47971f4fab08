/*
 * Plays a title's subtitles and audio descriptions through AudioService and SubtituloService,
 * optionally synchronising them first. cargarFicheros loads the product files and either starts
 * both services at offset 0.0 or records microphone audio. When that recording hits its maximum
 * duration, onInfo runs ManagerSincronizacion. The result returns to onSincronizacionResult, which
 * starts the services at the returned time, records again (up to three attempts) or shows an
 * error. ProgressReceiver, registered in onCreate and unregistered in onDestroy, applies the
 * services' numbered broadcasts to the views. The flags sincronizando, cancelado and intentos are
 * shared by all these steps.
 */
package com.braratra.subti.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Html;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.braratra.subti.R;
import com.braratra.subti.bo.AudioDescripcionesBO;
import com.braratra.subti.bo.HuellaBO;
import com.braratra.subti.bo.ProductoActualBO;
import com.braratra.subti.bo.ProductoBO;
import com.braratra.subti.bo.ReproduccionBO;
import com.braratra.subti.bo.SubtituloBO;
import com.braratra.subti.bo.TituloBO;
import com.braratra.subti.service.AudioService;
import com.braratra.subti.service.SubtituloService;
import com.braratra.subti.sincro.ManagerSincronizacion;
import com.braratra.subti.sincro.RespuestaSincronizacion;

import es.braratra.base.BaseControllerActivity;
import es.braratra.controller.AppController;
import es.braratra.controller.TransitionType;
import es.braratra.util.AppUtils;
import es.braratra.util.AudioRecorder;
import es.braratra.util.Constants;
import es.braratra.util.PreferencesUtils;
import es.braratra.util.SessionManager;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

@SuppressWarnings("deprecation")
public class SubtitulosAct extends BaseControllerActivity implements
		MediaRecorder.OnInfoListener {

	private AudioManager audioManager;
	ProgressDialog progressDialog;
	/**
	 * True once either service is started here or found running in onCreate, and cleared only by
	 * detenerServicios; while it is true, onSincronizacionResult starts nothing further.
	 */
	boolean sincronizando = false;
	MediaRecorder recorder;
	private long inicioGrabacion;
	ProductoBO producto;
	ProductoBO productoSim;
	TituloBO titulo;
	HuellaBO huella;
	// Servicios de subtítulos y audiodescripciones
	private Intent audioIntent;
	private Intent subtituloIntent;
	SubtituloBO subtitulo;
	AudioDescripcionesBO audioDescripciones;
	/**
	 * Passed as the action of both service intents; cargarFicheros records for sync only when it
	 * equals "sincronice", ignoring case.
	 */
	String action;
	private ReproduccionBO reproduccion;
	// Sincronización
	ManagerSincronizacion sincronizacion;
	private Timer syncTimer;
	Timer timer;
	// UI
	TextView subtitleView;
	Button syncButton;
	Button playButton;
	LinearLayout cabecera;
	LinearLayout cuerpo;
	TextView infoView;
	TextView timerView;
	/**
	 * Counts successful recording starts for the current sync; onSincronizacionResult stops
	 * retrying once it reaches 3, and reiniciarControles resets it to 0.
	 */
	Integer intentos = 0;
	/**
	 * When true, loading, recording and sync results stop short of starting anything, and
	 * reiniciarControles also stops the recorder.
	 */
	Boolean cancelado = false;
	// Receivers
	private ProgressReceiver progressReceiver;

	// Iniciar TANTO audiodescripciones como subtítulos de manera síncrona
	private void iniciarServicios(Double tiempoSincronizacion) {
		// Each service gets a show_top_notification flag; when both have content, only the one
		// whose last entry ends later keeps it, so the end is reported once.
		boolean erroresAudio = false;
		boolean erroresSubs = false;
		boolean showTopNotificationAudio = true;
		boolean showTopNotificationSub = true;
		if (subtitulo != null && audioDescripciones != null && subtitulo.getLineas().size() > 0
				&& audioDescripciones.getListAudios().size() > 0) {
			Double audioAcabe = audioDescripciones.getAudioDes(
					audioDescripciones.getListAudios().size() - 1).getFin();
			Double subsAcaben = subtitulo.getLinea(
					subtitulo.getLineas().size() - 1).getEnd();
			// Example: subtitles ending at 5400.0 and audio at 5300.0 keep the notification on
			// subtitles only; equal ends of 5400.0 take the else branch and keep it on audio only.
			if (subsAcaben > audioAcabe)
				showTopNotificationAudio = false;
			else
				// Si terminan a la vez no reportarlo dos veces
				showTopNotificationSub = false;
		}
		// Audio (de existir)
		if (audioDescripciones != null
				&& audioDescripciones.getListAudios().size() > 0) {
			// Ojo que no lo tenemos ya en marcha
			if (!isServiceRunning("com.braratra.subti.service.AudioService")) {
				// A service already running is left alone, so a repeated call neither restarts it
				// nor schedules another timeout.
				audioIntent = new Intent(this, AudioService.class);
				audioIntent.setAction(action);
				Map<String, Object> extras = new HashMap<String, Object>();
				extras.put("audiodescipcion", audioDescripciones);
				// Null leaves the offset key out entirely; cargarFicheros passes 0.0 to start from
				// the beginning.
				if (tiempoSincronizacion != null)
					extras.put("tiempo_sincronizacion",
							tiempoSincronizacion.doubleValue());
				if (producto.getIdTipoProducto().longValue() == Constants.ESTADO_ENVIADO.longValue())
					extras.put("producto", producto);
				// productoSim is put after producto under the same key, so when both match,
				// productoSim is the one sent.
				if (productoSim != null
						&& productoSim.getIdTipoProducto().longValue() == Constants.ESTADO_ENVIADO.longValue())
					extras.put("producto", productoSim);
				extras.put("inicio_grabacion", inicioGrabacion);
				extras.put("titulo_name", titulo.getTitulo());
				extras.put("show_top_notification", showTopNotificationAudio);
				AppController.putMapExtras(audioIntent, extras);
				startService(audioIntent);
				sincronizando = true;
				programarTimeout();
			}
		} else {
			erroresAudio = true;
		}
		// Subtítulos (de existir)
		if (subtitulo != null && subtitulo.getLineas().size() > 0) {
			if (!isServiceRunning("com.braratra.subti.service.SubtituloService")) {
				subtituloIntent = new Intent(this, SubtituloService.class);
				subtituloIntent.setAction(action);
				Map<String, Object> extras = new HashMap<String, Object>();
				extras.put("subtitulo", subtitulo);
				if (tiempoSincronizacion != null)
					extras.put("tiempo_sincronizacion",
							tiempoSincronizacion.doubleValue());
				extras.put("inicio_grabacion", inicioGrabacion);
				extras.put("titulo_name", titulo.getTitulo());
				extras.put("show_top_notification", showTopNotificationSub);
				AppController.putMapExtras(subtituloIntent, extras);
				startService(subtituloIntent);
				sincronizando = true;
				programarTimeout();
			}
		} else {
			erroresSubs = true;
		}
		// MENSAJE DE ERROR (ni audio ni subtítulos)
		if (erroresSubs && erroresAudio) {
			// The error dialog appears only when neither kind of content exists; runOnUiThread
			// lets this run whichever thread calls in.
			runOnUiThread(new SubtitulosErrorDialogRunnable(this));
		}
	}

	// Timeout de reproducción
	final void programarTimeout() {
		// Only pending-type products get a timeout: ControlsTimeoutTask fires once, five seconds
		// after this call, on a new Timer that replaces the timer field.
		if ((producto != null && producto.getIdTipoProducto().intValue() == Constants.ESTADO_PENDIENTE
				.intValue())
				|| (productoSim != null && productoSim.getIdTipoProducto()
						.intValue() == Constants.ESTADO_PENDIENTE.intValue())) {
			// Programamos un timeout de 5 segundos para los servicios
			Calendar cal = Calendar.getInstance();
			cal.add(Calendar.SECOND, 5);
			ControlsTimeoutTask oTimerTask = new ControlsTimeoutTask(this);
			timer = new Timer();
			// En el tiempo establecido se cumple el evento
			timer.schedule(oTimerTask, cal.getTime());
		}
	}

	// Destruir ambos servicios
	final void detenerServicios() {
		if (isServiceRunning("com.braratra.subti.service.AudioService")) {
			// The intent is rebuilt when missing, because services found running in onCreate were
			// not started by this instance and audioIntent is then still null; stopService only
			// needs the component.
			if (audioIntent == null)
				audioIntent = new Intent(this, AudioService.class);
			stopService(audioIntent);
		}
		if (isServiceRunning("com.braratra.subti.service.SubtituloService")) {
			if (subtituloIntent == null)
				subtituloIntent = new Intent(this, SubtituloService.class);
			stopService(subtituloIntent);
		}
		sincronizando = false;
	}

	// Iniciar grabación audio
	final void startRecording() {
		// 1. Desactivar sonidos de usuario (no se me debe escuchar)
		if (isAccessibilityEnabled()) {
			// Muting happens only while an accessibility service is enabled; onInfo unmutes the
			// same five streams when the recording ends.
			AudioManager mgr = (AudioManager) getSystemService(AUDIO_SERVICE);
			mgr.setStreamMute(AudioManager.STREAM_NOTIFICATION, true);
			mgr.setStreamMute(AudioManager.STREAM_ALARM, true);
			mgr.setStreamMute(AudioManager.STREAM_MUSIC, true);
			mgr.setStreamMute(AudioManager.STREAM_RING, true);
			mgr.setStreamMute(AudioManager.STREAM_SYSTEM, true);
		}
		// 2. Iniciamos grabación de audio
		try {
			// Mostrar grabando...
			if (progressDialog != null && progressDialog.isShowing())
				runOnUiThread(new SubtitulosRecordingMessageRunnable(this));
			// Grabamos...
			reproduccion = new ReproduccionBO();
			AudioRecorder audioRecorder = new AudioRecorder(this,
					getApplicationContext());
			// The start time is kept for both services as inicio_grabacion; intentos grows only
			// after a successful start, since an exception skips the increment.
			inicioGrabacion = audioRecorder.startRecording();
			intentos++;
			recorder = audioRecorder.getRecorder();
		} catch (Exception e) {
			// Any failure to start recording closes the progress dialog and shows the generic
			// error, leaving intentos unchanged.
			e.printStackTrace();
			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
			runOnUiThread(new SubtitulosErrorRunnable(this));
		}
	}

	@SuppressLint("NewApi")
	final boolean isAccessibilityEnabled() {
		AccessibilityManager am = (AccessibilityManager) getSystemService(ACCESSIBILITY_SERVICE);
		// Below API 14 this reports false without asking the manager, so no streams are muted
		// there.
		return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) ? am.isEnabled() : false;
	}

	// Detener grabación y servicios y restaurar los controles
	final void reiniciarControles() {
		// The recorder is stopped here only after a cancel; in the normal path, onInfo has already
		// stopped and released it.
		if (cancelado && recorder != null) {
			try {
				recorder.stop();
				recorder.release();
			} catch (Exception e) {
				// La grabación ya estaba detenida
			}
		}
		// Resets for a fresh run: services stopped, attempt count zeroed, subtitle cleared, both
		// buttons shown with their start labels, and focus moved to the sync button.
		detenerServicios();
		intentos = 0;
		subtitleView.setText("");
		syncButton.setText(getString(R.string.sincronizar));
		playButton.setText(getString(R.string.reproducir_inicio));
		playButton.setVisibility(View.VISIBLE);
		syncButton.setVisibility(View.VISIBLE);
		playButton.clearFocus();
		syncButton.requestFocus();
	}

	// Cargar subtítulos y audiodescripciones de los ficheros del producto
	final void cargarFicheros() {
		Gson gson = new GsonBuilder().create();
		// Without a title nothing is loaded or started.
		if (titulo != null) {
			// A pending-type product file is the subtitle JSON itself; any other type is a folder
			// whose audios.json holds the audio descriptions, read with Gson. A parse failure is
			// printed and leaves the field as it was.
			if (producto != null
					&& producto.getIdTipoProducto().longValue() == Constants.ESTADO_PENDIENTE
							.longValue()) {
				String json = AppUtils.readFileContents(getApplicationContext(),
						producto.getNombreFile());
				if (json != null) {
					try {
						subtitulo = SubtituloBO.fromJson(json);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else if (producto != null) {
				String json = AppUtils.readFileContents(getApplicationContext(),
						producto.getNombreFile() + "/audios.json");
				if (json != null) {
					try {
						audioDescripciones = gson.fromJson(json,
								AudioDescripcionesBO.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			// productoSim is read second, so when it is of the same kind as producto, its content
			// replaces what was just loaded.
			if (productoSim != null
					&& productoSim.getIdTipoProducto().longValue() == Constants.ESTADO_PENDIENTE
							.longValue()) {
				String json = AppUtils.readFileContents(getApplicationContext(),
						productoSim.getNombreFile());
				if (json != null) {
					try {
						subtitulo = SubtituloBO.fromJson(json);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else if (productoSim != null) {
				String json = AppUtils.readFileContents(getApplicationContext(),
						productoSim.getNombreFile() + "/audios.json");
				if (json != null) {
					try {
						audioDescripciones = gson.fromJson(json,
								AudioDescripcionesBO.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			if (!cancelado) {
				// Example: action "play" with subtitles loaded starts the services at 0.0; action
				// "sincronice" with content waits two seconds and then records for sync; with
				// nothing loaded neither happens and no error dialog is shown.
				if ((audioDescripciones == null && subtitulo == null)
						|| !action.equalsIgnoreCase("sincronice")) {
					if (audioDescripciones != null || subtitulo != null)
						iniciarServicios(0.0);
				} else {
					// Sincronizar grabando audio
					try {
						Thread.sleep(2000L);
						startRecording();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	final void alternarVistas() {
		// Shows the body panel in place of the header and reschedules the five-second timeout.
		AppUtils.slideInUp(cuerpo);
		AppUtils.slideOutUp(cabecera);
		programarTimeout();
	}

	@Override
	public void onAttachedToWindow() {
		// Mantener la pantalla encendida y mostrarse sobre el bloqueo
		this.getWindow()
				.addFlags(
						(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
								| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
								| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 0. Formato de las barras --> Pantalla completa
		boolean isFullscreen = (Boolean) PreferencesUtils.getPreference(this,
				"sp_full_screen", Boolean.class);
		// requestWindowFeature must run before setContentView, which is why fullscreen is set up
		// before the layout.
		if (isFullscreen) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		// 1. Landing del activity
		setContentView(R.layout.subtitulos_act);
		super.onCreate(savedInstanceState);

		// 2. Datos de entrada (en caso de haberlos)
		Bundle oBundle = getIntent().getExtras();
		// titulo is required: setupHeader below dereferences it, so the launch extras must carry
		// titulo_bo.
		if (oBundle != null) {
			titulo = (TituloBO) oBundle.get("titulo_bo");
			huella = (HuellaBO) oBundle.get("huella");
			producto = (ProductoBO) oBundle.get("producto");
			productoSim = (ProductoBO) oBundle
					.get("producto_sim");
		}

		// 2.1. Configuración inicial
		// - Callback
		AppController controller = this.controller;
		Activity activity = this.activity;
		if (this.controller.getStackSize() == 1
				|| !this.controller.hasCallback()) {
			HashMap<String, Object> extras = new HashMap<String, Object>();
			this.controller.setCallback(this.activity, extras, SubtitulosAct.class);
		}
		// - Vistas
		subtitleView = (TextView) findViewById(R.id.tv_subtitle);
		infoView = (TextView) findViewById(R.id.tv_info);
		timerView = (TextView) findViewById(R.id.tv_timer);
		// - Header
		setupHeader(titulo.getTitulo());
		setTitle(""); // Ocultar título
		// - Otros controles
		syncButton = (Button) findViewById(R.id.btn_subtitulo_syncro);
		playButton = (Button) findViewById(R.id.btn_subtitulo_reproducir);
		cabecera = (LinearLayout) findViewById(R.id.ll_cabecera);
		cuerpo = (LinearLayout) findViewById(R.id.ll_cuerpo);

		// 3 Ponemos a la escucha los distintos servicios
		// - Detectar estado de reproducción actual
		ProductoActualBO productoActual = SessionManager
				.getProductoActual(this);
		// Services still running from earlier mark the screen as syncing. They are kept, with stop
		// labels and a fresh timeout, only when the session's current product has the same
		// fingerprint, product and title as this launch; otherwise they are stopped.
		if (isServiceRunning("com.braratra.subti.service.AudioService")
				|| isServiceRunning("com.braratra.subti.service.SubtituloService"))
			sincronizando = true;
		if (sincronizando
				&& productoActual != null
				&& ((productoActual.getHuella().equals(huella)
						&& productoActual.getProducto().equals(producto) && productoActual
						.getTitulo().equals(titulo)))) {
			syncButton.setText(getString(R.string.parar));
			playButton.setText(getString(R.string.parar));
			syncButton.setVisibility(View.VISIBLE);
			playButton.setVisibility(View.GONE);
			// Programar el timeout de los servicios
			programarTimeout();
		} else if (sincronizando) {
			detenerServicios();
		}
		// - Escuchador de clics
		syncButton.setOnClickListener(new SubtitulosToggleClickListener(this));
		playButton.setOnClickListener(new SubtitulosStartClickListener(this));
		subtitleView.setOnClickListener(new SubtitulosCancelClickListener(this));
		// - Filtro intenciones
		IntentFilter filter = new IntentFilter();
		// Actions are numbers written as strings because ProgressReceiver parses them with
		// Integer.valueOf; each one here has a matching case there.
		filter.addAction(String.valueOf(8));
		filter.addAction(String.valueOf(10));
		filter.addAction(String.valueOf(11));
		filter.addAction(String.valueOf(13));
		filter.addAction(String.valueOf(12));
		// - Registrar receptor
		this.progressReceiver = new ProgressReceiver(this);
		// Paired with unregisterReceiver in onDestroy; service updates reach the views only
		// between these two calls.
		registerReceiver(progressReceiver, filter);

		// 4. Registramos el servicio de audio de Android
		audioManager = (AudioManager) getApplicationContext().getSystemService(
				Context.AUDIO_SERVICE);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(this.progressReceiver);
		super.onDestroy();
	}

	@Override
	public void onInfo(MediaRecorder recorder, int what, int extra) {
		// Only the maximum-duration event is handled, as it marks the end of a sync recording;
		// other info codes are ignored.
		if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
			// Activar sonidos de usuario (desmuteamos todo)
			if (isAccessibilityEnabled()) {
				AudioManager mgr = (AudioManager) getSystemService(AUDIO_SERVICE);
				mgr.setStreamMute(AudioManager.STREAM_NOTIFICATION, false);
				mgr.setStreamMute(AudioManager.STREAM_ALARM, false);
				mgr.setStreamMute(AudioManager.STREAM_MUSIC, false);
				mgr.setStreamMute(AudioManager.STREAM_RING, false);
				mgr.setStreamMute(AudioManager.STREAM_SYSTEM, false);
			}
			// Detenemos timer de progreso si va
			if (syncTimer != null) {
				syncTimer.cancel();
				syncTimer = null;
			}
			// Cerrar progress y sincronizar (salvo que se haya cancelado)
			if (progressDialog != null && progressDialog.isShowing()) {
				runOnUiThread(new SyncMessageRunnable(this));
			}
			// Detenemos grabación
			if (recorder != null) {
				// The recorder is released and nulled before the sync runs, so reiniciarControles
				// has nothing left to stop afterwards.
				recorder.stop();
				recorder.release();
			}
			this.recorder = null;
			// Sincronizar si no se he cancelado
			if (!cancelado) {
				// Lanzamos la tarea async de sincronización
				sincronizacion = new ManagerSincronizacion(this, this, huella);
				// ManagerSincronizacion matches the recording against the fingerprint huella and
				// reports back through onSincronizacionResult; after a cancel it is never started.
				sincronizacion.execute(new SubtitulosAct[0]);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// With a parent, the controller finishes this screen with a slide-down transition.
			// Without one, the stack is cleared, and SubtitulosAct is set and launched as the
			// callback before finishing. Back is always consumed; other keys go to the base class.
			if (this.controller.getParent() != null) {
				// Animación de salida
				this.controller.setTransition(TransitionType.slideBottom);
				// Finalizar ventana (padre)
				this.controller.finish(this);
			} else {
				// Finalizar ventana (padre y callback de lanzamiento)
				AppController controller = this.controller;
				Activity activity = this.activity;
				this.controller.clear();
				// A términos prácticos, ventana de inicio
				HashMap<String, Object> extras = new HashMap<String, Object>();
				this.controller.setCallback(this.activity, extras, SubtitulosAct.class);
				this.controller.launchCallback();
				// Finalizamos
				finish();
			}
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	/**
	 * Función callback para tarea asíncrona de sincronización
	 * 
	 * @param result
	 *            Respuesta de la sincronización
	 */
	public final void onSincronizacionResult(RespuestaSincronizacion result) {
		// Cleared first so the finished task is no longer referenced.
		sincronizacion = null;
		// An error once intentos reaches 3 shows the result's message, and a non-repeat result
		// starts both services at the returned time. A repeat result records again until the third
		// attempt, then shows the sync error. Example: repeats after attempts 1 and 2 each start a
		// new recording, and a repeat after attempt 3 ends in SyncErrorRunnable.
		if (result != null && !cancelado) {
			// 1. Si error tras tres intentos, directamente
			if (result.getError() != null && intentos != null
					&& intentos.intValue() >= 3) {
				// MENSAJE DE ERROR
				runOnUiThread(new SyncResultRunnable(this, result));
			} else if (!result.isRepetir()) {
				// 2. Continuar con el proceso de reproducción
				if (!sincronizando) {
					// Skipped while services already run, so a late result does not restart
					// playback.
					if (progressDialog != null
							&& progressDialog.isShowing())
						progressDialog.dismiss();
					if (!cancelado) {
						// The sp_vibration preference decides whether a 300 ms vibration marks the
						// start of playback.
						boolean vibration = (Boolean) PreferencesUtils
								.getPreference(activity, "sp_vibration",
										Boolean.class);
						if (!vibration) {
							Vibrator v = (Vibrator) this
									.getSystemService(Context.VIBRATOR_SERVICE);
							v.vibrate(300);
						}
						iniciarServicios(result.getTiempoResultado());
					}
				}
			} else if (!sincronizando) {
				// 3. Si procede, repetir
				if (intentos == null || intentos.intValue() >= 3) {
					// A null count is treated like the limit and ends the retries.
					if (progressDialog != null
							&& progressDialog.isShowing())
						progressDialog.dismiss();
					// MENSAJE DE ERROR
					runOnUiThread(new SyncErrorRunnable(this));
				} else {
					if (!cancelado)
						startRecording();
				}
			}
		} else if (!cancelado) {
			// MENSAJE DE ERROR
			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
			// A null result is reported as the generic error unless the user cancelled.
			runOnUiThread(new SubtitulosErrorRunnable(this));
		}
	}

	/**
	 * Holds a direct reference to the activity so onReceive can update its views and read its
	 * fields; the action string selects the case.
	 */
	public static class ProgressReceiver extends BroadcastReceiver {
		final SubtitulosAct activity;

		public ProgressReceiver(SubtitulosAct act) {
			activity = act;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			switch (Integer.valueOf(intent.getAction())) {
			case 10:
				// Case 10 carries elapsed service time; the timer view is shown on the first
				// update, and its text is replaced only when the extra is present.
				if (activity.timerView.getVisibility() == View.INVISIBLE)
					activity.timerView.setVisibility(View.VISIBLE);
				if (intent.getStringExtra("params_service_time") != null)
					activity.timerView.setText(intent
							.getStringExtra("params_service_time"));
				break;
			case 11:
				activity.timerView.setVisibility(View.INVISIBLE);
				break;
			// Case 13 shows the end dialog only once neither service is running, titled with the
			// product's title; accepting it goes to ProgressResetClickListener.
			case 13:
				if (!activity.isServiceRunning("com.braratra.subti.service.AudioService")
						&& !activity
								.isServiceRunning("com.braratra.subti.service.SubtituloService")) {
					AlertDialog.Builder finDialog = new AlertDialog.Builder(
							activity.activity);
					finDialog.setTitle(activity.producto.getTitulo().getTitulo());
					finDialog.setMessage(activity.getString(R.string.fin_sinc));
					finDialog.setPositiveButton(activity.getString(R.string.aceptar),
							new ProgressResetClickListener(this));
					finDialog.show();
				}
				break;
			case 8:
				String text = (String) intent
						.getStringExtra("params_service_text");
				// getIntExtra returns -1 for a missing key, and -1 means that property is left
				// unchanged; the boxed values are never null.
				Integer visibility = (Integer) intent.getIntExtra(
						"params_service_visibility", -1);
				Integer size = (Integer) intent.getIntExtra(
						"params_service_size", -1);
				if (text != null) {
					// Subtitle text arrives as HTML and is rendered with Html.fromHtml so its
					// markup shows as styling.
					Spanned textSpan = Html.fromHtml(text);
					activity.subtitleView.setText(textSpan);
				}
				if (visibility != null && visibility.intValue() != -1)
					activity.subtitleView.setVisibility(visibility.intValue());
				if (size != null && size.intValue() != -1)
					activity.subtitleView.setTextSize(size.intValue());
				break;
			case 12:
				activity.infoView.setText(intent
						.getStringExtra("params_service_info"));
			}
		}
	}
}
