/*
 * Robolectric tests start SincroniceService, SubtituloService and AudioService with intents and
 * check their broadcasts, then unit-test the timing rules of SubtituloBO, AudioDescripcionesBO,
 * ReproduccionBO and AudioService.formatTime. Each service test registers the listen receiver
 * before starting a service, so no early broadcast is lost. It then polls with Host.waitFor until
 * the expected state appears, and ends by destroying its controller.
 */
package com.braratra.subti.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.braratra.subti.Host;
import com.braratra.subti.LocalTest;
import com.braratra.subti.bo.AudioDescripcionesBO;
import com.braratra.subti.bo.ProductoBO;
import com.braratra.subti.bo.ReproduccionBO;
import com.braratra.subti.bo.SincronizacionBO;
import com.braratra.subti.bo.SubtituloBO;
import com.google.gson.Gson;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import es.braratra.database.DatabaseHelper;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The background sync service, and the rules playback rests on. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

	private Application app;

	@Before
	public void boot() throws Exception {
		app = Host.boot();
	}

	/** Two short audio descriptions, 0.3 s apart, with the files of ad1.wav and ad2.wav. */
	private static final String AUDIOS = "{\"listAudios\":[{\"inicio\":0.0,\"fin\":0.2,\"b64File3gp\":\"ad1.wav\"},{\"inicio\":0.3,\"fin\":0.5,\"b64File3gp\":\"ad2.wav\"}]}";

	/** Lists what the services broadcast: "sincronizando", the subtitle texts and "fin". */
	private List<String> listen() {
		List<String> heard = new ArrayList<String>();
		// Action "8" is a line whose text comes from the params_service_text extra; "1" and "13"
		// get fixed labels. So an empty entry is a line broadcast with empty text, not a missing
		// one.
		IntentFilter filter = new IntentFilter("8");
		filter.addAction("1");
		filter.addAction("13");
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				heard.add(intent.getAction().equals("1") ? "sincronizando" : intent.getAction().equals("13") ? "fin" : intent.getStringExtra("params_service_text"));
			}
		}, filter);
		return heard;
	}

	private Intent intent(String action, long product) throws Exception {
		// ORMLite's queryForId gives null for an unknown id, so the product must be downloaded
		// first or getTitulo throws a NullPointerException.
		ProductoBO producto = OpenHelperManager.getHelper(app, DatabaseHelper.class).getProductoDao().queryForId((int) product);
		return new Intent(app, SincroniceService.class).setAction(action).putExtra("titulo_bo", producto.getTitulo()).putExtra("producto", producto);
	}

	private ServiceController<SincroniceService> sincronice(String action) throws Exception {
		LocalTest.downloaded(app, 101);
		// create then startCommand(0, 1) runs onCreate, then onStartCommand with no flags and
		// start id 1, as for a first start.
		return Robolectric.buildService(SincroniceService.class, intent(action, 101)).create().startCommand(0, 1);
	}

	@Test
	public void startBroadcastsTheLinesFromTheStart() throws Exception {
		List<String> heard = listen();
		ServiceController<SincroniceService> service = sincronice("start");
		Host.waitFor("two lines", () -> heard.size() >= 3);
		// The blank entry between the two lines is a broadcast with empty text; subList(0, 3)
		// ignores any broadcasts after the third.
		assertEquals(Arrays.asList("Línea 1 del subtítulo", "", "Línea 2 del subtítulo"), heard.subList(0, 3));
		service.destroy();
	}

	@Test
	public void sincroniceStartsRecording() throws Exception {
		List<String> heard = listen();
		ServiceController<SincroniceService> service = sincronice("sincronice");
		Host.waitFor("the recording", () -> service.get().recorder != null && !heard.isEmpty());
		assertEquals(Arrays.asList("sincronizando"), heard);
		assertNotNull(service.get().timer);
		service.destroy();
	}

	@Test
	public void startPlaysTheAudioDescriptionsToTheLastThenTakesTheNextRequest() throws Exception {
		LocalTest.downloaded(app, 130);
		// The folder exists because product 130 was downloaded; its audios.json is replaced by the
		// two descriptions of AUDIOS.
		try (FileWriter audios = new FileWriter(new File(app.getFilesDir(), "ayna/1_130/audios.json"))) {
			audios.write(AUDIOS);
		}
		// The shadow player reports every source as 200 ms long with no preparation delay, so each
		// description finishes almost at once.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
		List<String> heard = listen();
		ServiceController<SincroniceService> service = Robolectric.buildService(SincroniceService.class, intent("start", 130)).create().startCommand(0, 1);
		// Start id 2 arrives right after the first request; the test passes only when the service
		// acts on it and broadcasts "sincronizando".
		service.withIntent(intent("sincronice", 130)).startCommand(0, 2);
		Host.waitFor("the next request", () -> heard.contains("sincronizando"));
		service.destroy();
	}

	@Test
	public void syncingPastTheEndFinishesThePlayback() {
		List<String> heard = listen();
		// Both services get the same recording start and a sync point of 30 s. That is past the
		// subtitle's last end at 2 s and the last description's end at 0.5 s, so neither has
		// anything left to play.
		long now = System.currentTimeMillis();
		Intent subtitles = new Intent(app, SubtituloService.class).setAction("sincronice").putExtra("tiempo_sincronizacion", 30.0).putExtra("inicio_grabacion", now)
				.putExtra("show_top_notification", false).putExtra("subtitulo", SubtituloBO.fromJson("{\"lineas\":[{\"start\":1.0,\"end\":2.0,\"text\":\"Hola\"}]}"));
		Intent audios = new Intent(app, AudioService.class).setAction("sincronice").putExtra("tiempo_sincronizacion", 30.0).putExtra("inicio_grabacion", now)
				.putExtra("show_top_notification", false).putExtra("audiodescipcion", new Gson().fromJson(AUDIOS, AudioDescripcionesBO.class));
		ServiceController<SubtituloService> subtitleService = Host.run(SubtituloService.class, subtitles);
		ServiceController<AudioService> audioService = Host.run(AudioService.class, audios);
		Host.waitFor("both to end", () -> shadowOf(subtitleService.get()).isStoppedBySelf() && shadowOf(audioService.get()).isStoppedBySelf());
		// equals demands exactly two entries, one "fin" per service, so any line text or
		// "sincronizando" broadcast fails the test.
		Host.waitFor("both ends heard", () -> heard.equals(Arrays.asList("fin", "fin")));
		subtitleService.destroy();
		audioService.destroy();
	}

	@Test
	public void anAudioDescriptionThatCannotBePlayedEndsThePlayback() throws Exception {
		LocalTest.downloaded(app, 130);
		new File(app.getFilesDir(), "ayna/1_130/ad2.wav").delete();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
		List<String> heard = listen();
		Intent audios = new Intent(app, AudioService.class).setAction("start").putExtra("show_top_notification", false)
				.putExtra("producto", OpenHelperManager.getHelper(app, DatabaseHelper.class).getProductoDao().queryForId(130))
				.putExtra("audiodescipcion", new Gson().fromJson(AUDIOS, AudioDescripcionesBO.class));
		ServiceController<AudioService> service = Host.run(AudioService.class, audios);
		Host.waitFor("the end", () -> shadowOf(service.get()).isStoppedBySelf() && heard.contains("fin"));
		service.destroy();
	}

	@Test
	public void sincronizaFindsTheFirstLineNotYetStarted() {
		SubtituloBO subtitulo = SubtituloBO.fromJson("{\"lineas\":[{\"start\":1.0,\"end\":2.0},{\"start\":3.0,\"end\":4.0},{\"start\":5.0,\"end\":6.0}]}");
		// sincroniza takes milliseconds and returns the index of the first line not yet started.
		// At 0 that is 0; at 4000 the lines at 1 s and 3 s have begun, giving 2; at 5500 all three
		// have, giving 3, one past the last.
		assertEquals(0, subtitulo.sincroniza(0));
		assertEquals(2, subtitulo.sincroniza(4000));
		assertEquals(3, subtitulo.sincroniza(5500));
		AudioDescripcionesBO audios = new Gson().fromJson("{\"listAudios\":[{\"inicio\":4.0,\"fin\":6.5},{\"inicio\":10.0,\"fin\":12.5}]}", AudioDescripcionesBO.class);
		// At 4500 ms the first description (4.0 to 6.5 s) has begun, so 1; at 10500 the second has
		// too, so 2.
		assertEquals(1, audios.sincroniza(4500));
		assertEquals(2, audios.sincroniza(10500));
	}

	/** The speed of a playback synchronised at these points. */
	private static double velocidad(SincronizacionBO... syncs) {
		ReproduccionBO reproduccion = new ReproduccionBO();
		for (SincronizacionBO sync : syncs) {
			reproduccion.addSincronizacion(sync);
		}
		reproduccion.recalcularVelocidad();
		return reproduccion.getVelocidad();
	}

	@Test
	public void velocidadIsMovieTimeOverElapsedTime() {
		assertEquals(1.0, velocidad(new SincronizacionBO(5.0)), 0);
		SincronizacionBO first = new SincronizacionBO(5.0);
		first.setTiempoSincronizacion(10000L);
		SincronizacionBO last = new SincronizacionBO(15.5);
		last.setTiempoSincronizacion(20000L);
		// Movie time 15.5 - 5.0 = 10.5 s over real time 20000 - 10000 ms = 10 s gives 1.05.
		assertEquals(1.05, velocidad(first, last), 0);
		SincronizacionBO again = new SincronizacionBO(6.0);
		again.setTiempoSincronizacion(10000L);
		// Both points at 10000 ms leave zero elapsed time, and the expected speed is 1.0 rather
		// than a division by zero.
		assertEquals("no real time between them", 1.0, velocidad(first, again), 0);
	}

	@Test
	public void countdownsSayMinutesAndSeconds() {
		AudioService service = new AudioService();
		// formatTime takes seconds: 125 splits into 2 minutes and 5 seconds, 60 leaves a trailing
		// space after "minuto", 1 uses the singular and 0 gives the empty string.
		assertEquals("2 minutos 5 segundos", service.formatTime(125));
		assertEquals("1 minuto ", service.formatTime(60));
		assertEquals("1 segundo", service.formatTime(1));
		assertEquals("", service.formatTime(0));
	}
}
