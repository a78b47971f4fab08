/*
 * Robolectric tests of the SubtitulosAct player, which is opened from a downloaded title's
 * details. It starts SubtituloService or AudioService on play; on sync it records the microphone
 * and starts them at the second the recording matched. Robolectric only records service starts, so
 * Host.run runs each service the player asked for, while Host.waitFor polls the views its
 * broadcasts update. Sync tests act as the microphone through record: it writes bytes cut by heard
 * from a fingerprint's reference track into the recording file, then ends the recording through
 * onInfo.
 */
package com.braratra.subti.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.TextView;

import com.braratra.subti.DownloadTest;
import com.braratra.subti.Host;
import com.braratra.subti.LocalTest;
import com.braratra.subti.R;
import com.braratra.subti.bo.HuellaBO;
import com.braratra.subti.bo.ProductoActualBO;
import com.braratra.subti.bo.ProductoBO;
import com.braratra.subti.bo.SubtituloBO;
import com.braratra.subti.service.AudioService;
import com.braratra.subti.service.SubtituloService;
import com.google.gson.JsonElement;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import es.braratra.base.BaseOnGoingController;
import es.braratra.database.DatabaseHelper;
import es.braratra.util.SessionManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.Base64;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Play from the start, synchronise by listening, back to what is playing. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

	private Application app;

	@Before
	public void boot() throws Exception {
		app = Host.boot();
	}

	/** The player for a downloaded title, opened from its local details with that fingerprint. */
	private SubtitulosAct player(int huella, long... products) throws Exception {
		LocalTest.downloaded(app, products);
		DetallesPeliculaLocalAct details = LocalTest.details(0);
		details.findViewById(R.id.btn_mas).performClick();
		// The fingerprint picker opens only when the title has more than one fingerprint; huella
		// is then the index of the item clicked, and is ignored otherwise.
		if (details.huellas.size() > 1) {
			shadowOf(DownloadTest.dialog(null)).clickOnItem(huella);
		}
		return Host.next(SubtitulosAct.class);
	}

	private static String text(SubtitulosAct player, int id) {
		return ((TextView) player.findViewById(id)).getText().toString();
	}

	@Test
	public void playFromTheStartShowsTheLinesAtTheirTimesThenTheEnd() throws Exception {
		SubtitulosAct player = player(0, 103);
		long start = System.currentTimeMillis();
		player.playButton.performClick();
		assertEquals(app.getString(R.string.parar), player.playButton.getText().toString());
		// Runs the service the click asked for; without it no line would ever reach the player.
		ServiceController<SubtituloService> service = Host.run(SubtituloService.class);
		Host.waitFor("the first line", () -> text(player, R.id.tv_subtitle).equals("Frase 1"));
		// At least 900 ms passed before the first line showed, so lines appear at their start
		// times rather than all at once.
		assertTrue(System.currentTimeMillis() - start >= 900);
		Host.waitFor("the clock", () -> text(player, R.id.tv_timer).matches("00:00:0\\d"));
		// The service stops itself after the last line; the system no longer lists it when the app
		// hears of the end.
		while (!shadowOf(service.get()).isStoppedBySelf()) {
			Host.sleep(20);
		}
		assertTrue(System.currentTimeMillis() - start >= 3900);
		Host.running(SubtituloService.class, false);
		// The end dialog is looked for only after the service has stopped and is no longer marked
		// running.
		AlertDialog end = DownloadTest.dialog(null);
		assertEquals("Frase 4", text(player, R.id.tv_subtitle));
		assertEquals("Vecinos de escalera", shadowOf(end).getTitle().toString());
		assertEquals(app.getString(R.string.fin_sinc), shadowOf(end).getMessage().toString());
		service.destroy();
	}

	@Test
	public void subtitlesPlayBesideAnEmptyAudioDescriptionList() throws Exception {
		// Product 101 gives the subtitles and 130 the audio descriptions, whose list is replaced
		// by an empty one.
		LocalTest.downloaded(app, 101, 130);
		try (FileWriter audios = new FileWriter(new File(app.getFilesDir(), "ayna/1_130/audios.json"))) {
			audios.write("{\"listAudios\":[]}");
		}
		DatabaseHelper db = OpenHelperManager.getHelper(app, DatabaseHelper.class);
		ProductoBO subtitles = db.getProductoDao().queryForId(101);
		Intent play = new Intent(app, SubtitulosAct.class).putExtra("titulo_bo", subtitles.getTitulo()).putExtra("producto", subtitles)
				.putExtra("producto_sim", db.getProductoDao().queryForId(130));
		ActivityController<SubtitulosAct> player = Robolectric.buildActivity(SubtitulosAct.class, play).setup();
		player.get().playButton.performClick();
		// SubtituloService still gets the 30-line subtitle even though the description list is
		// empty.
		assertEquals(30, ((SubtituloBO) Host.started(SubtituloService.class).getSerializableExtra("subtitulo")).numLineas());
		// Closed by any route, the player no longer listens to the services.
		player.destroy();
		assertTrue(shadowOf(app).getRegisteredReceivers().stream().noneMatch(receiver -> receiver.getBroadcastReceiver() instanceof SubtitulosAct.ProgressReceiver));
	}

	@Test
	public void audioDescriptionsCountDownAndStopResets() throws Exception {
		SubtitulosAct player = player(2, 102);
		// Each description is reported as 2.5 s long, enough for the remaining-time text to show
		// before it ends.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2500, 0));
		player.playButton.performClick();
		ServiceController<AudioService> service = Host.run(AudioService.class);
		// tv_info first counts down to the next description, then shows finish_time with the
		// seconds left while one plays; the regexes accept one digit and "segundo" or "segundos".
		Host.waitFor("the countdown", () -> text(player, R.id.tv_info).matches("Siguiente en \\d segundos?"));
		Host.waitFor("the description", () -> text(player, R.id.tv_info).matches(app.getString(R.string.finish_time) + " \\d segundos?"));
		// Clicking the play button while playing stops AudioService and resets the buttons and the
		// sincronizando flag.
		player.playButton.performClick();
		assertEquals(AudioService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertEquals(app.getString(R.string.reproducir_inicio), player.playButton.getText().toString());
		assertEquals(app.getString(R.string.sincronizar), player.syncButton.getText().toString());
		assertFalse(player.sincronizando);
		service.destroy();
	}

	/** Waits for a new recording, then gives it what the microphone heard and ends it as the recorder would. */
	private static MediaRecorder record(SubtitulosAct player, MediaRecorder before, byte[] heard) throws Exception {
		// Requires a recorder other than before, so a retry's new recorder is not mistaken for the
		// previous one; null accepts the first recording.
		Host.waitFor("the recording", () -> player.recorder != null && player.recorder != before);
		MediaRecorder recorder = player.recorder;
		File file = new File(player.getFilesDir(), "ayna/temp.3gp");
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(heard);
		}
		// The same info code MediaRecorder sends when its maximum duration is reached; the player
		// takes the file written above as what it recorded.
		player.onInfo(recorder, MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED, 0);
		return recorder;
	}

	/** Seconds of the reference track of a fingerprint, as the microphone hears them. */
	private static byte[] heard(long huella, int from, int seconds) {
		for (JsonElement item : Host.server.data.getAsJsonArray("huellas")) {
			if (item.getAsJsonObject().get("idHuella").getAsLong() == huella) {
				byte[] track = Base64.getDecoder().decode(item.getAsJsonObject().get("referencia").getAsString());
				// Counts 8 bytes a second: from 20 for 5 seconds copies bytes 160 to 199.
				return Arrays.copyOfRange(track, from * 8, (from + seconds) * 8);
			}
		}
		throw new IllegalArgumentException("huella " + huella);
	}

	@Test
	public void syncStartsTheServicesAtTheMatchedSecond() throws Exception {
		SubtitulosAct player = player(0, 101);
		player.syncButton.performClick();
		assertEquals(app.getString(R.string.grabando), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
		// Five seconds from second 20 of fingerprint 201's track; the player then starts
		// SubtituloService at 20.0, the matched second.
		record(player, null, heard(201, 20, 5));
		Intent started = Host.started(SubtituloService.class);
		assertEquals(20.0, started.getDoubleExtra("tiempo_sincronizacion", 0), 0);
		assertEquals("vibration is on by default", 300, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		ServiceController<SubtituloService> service = Host.run(SubtituloService.class, started);
		Host.waitFor("a line", () -> text(player, R.id.tv_subtitle).length() > 0);
		assertTrue(text(player, R.id.tv_subtitle), text(player, R.id.tv_subtitle).matches("Línea 1[1-3] del subtítulo"));
		service.destroy();
	}

	@Test
	public void syncRetriesThreeTimesThenShowsTheError() throws Exception {
		SubtitulosAct player = player(0, 101);
		player.syncButton.performClick();
		MediaRecorder recorder = null;
		// Each of the three recordings comes from fingerprint 202's track, unlike the 201 that
		// matches in the test above, so every attempt fails and the player records again.
		for (int i = 0; i < 3; i++) {
			recorder = record(player, recorder, heard(202, 20, 5));
		}
		Host.waitFor("the sync error", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
				&& app.getString(R.string.error_sinc).equals(String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle())));
		assertEquals(3, player.intentos.intValue());
		assertNoPlayback();
	}

	@Test
	public void cancellingTheSyncStopsAll() throws Exception {
		SubtitulosAct player = player(0, 101);
		player.syncButton.performClick();
		// The recording must be under way so cancelling has a recorder to release.
		Host.waitFor("the recording", () -> player.recorder != null);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Runs what the click posted to the main looper before the fields are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(player.cancelado);
		assertNull(player.recorder);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertNoPlayback();
	}

	private void assertNoPlayback() {
		// Drains every recorded service start; getNextStartedService gives null once none is left,
		// ending the loop.
		for (Intent started = shadowOf(app).getNextStartedService(); started != null; started = shadowOf(app).getNextStartedService()) {
			assertFalse(Arrays.asList(SubtituloService.class.getName(), AudioService.class.getName()).contains(started.getComponent().getClassName()));
		}
	}

	@Test
	public void whatIsPlayingOpensFromTheHeaderAndFromTheNotification() throws Exception {
		LocalTest.downloaded(app, 103);
		ProductoBO producto = OpenHelperManager.getHelper(app, DatabaseHelper.class).getProductoDao().queryForId(103);
		// Saves product 103 with fingerprint 204 as what is playing and marks SubtituloService
		// running, the state of the app during playback.
		HuellaBO huella = new HuellaBO();
		huella.setIdHuella(204L);
		SessionManager.saveProductoActual(new ProductoActualBO(huella, producto, producto.getTitulo()), app);
		Host.running(SubtituloService.class, true);
		MenuAct menu = Host.login();
		// Creating BaseOnGoingController, as the notification would, must open the player for the
		// saved product 103.
		Robolectric.buildActivity(BaseOnGoingController.class).setup();
		assertEquals(103L, ((ProductoBO) Host.next(SubtitulosAct.class).getIntent().getSerializableExtra("producto")).getIdProducto().longValue());
		assertTrue(menu.findViewById(R.id.rb_suena_ahora).isShown());
		menu.findViewById(R.id.rb_suena_ahora).performClick();
		SubtitulosAct player = Host.next(SubtitulosAct.class);
		assertEquals("Vecinos de escalera", text(player, R.id.tv_titulo_vista));
		// The sync button reads parar, since the reopened player sees playback under way.
		assertEquals(app.getString(R.string.parar), player.syncButton.getText().toString());
	}
}
