/*
 * Robolectric tests of downloading a version from the online list: the size confirmation, the
 * stored file and database rows, zip unpacking, cancelling, failures, the session credentials
 * sent, and the choice of fingerprint that opens SubtitulosAct. The helpers chain together:
 * versions reaches the list, tap presses a row's action button, dialog waits for the next alert,
 * and answer presses one of its buttons and runs the main looper. Downloaded files are checked in
 * the ayna folder of the app's files directory, named as title id, underscore, product id.
 */
package com.braratra.subti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.braratra.subti.bo.HuellaBO;
import com.braratra.subti.bo.ProductoBO;
import com.braratra.subti.bo.UsuarioBO;
import com.braratra.subti.views.ListadoProductosAct;
import com.braratra.subti.views.SubtitulosAct;

import es.braratra.database.DatabaseHelper;
import es.braratra.util.SessionManager;

import java.io.File;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.j256.ormlite.android.apptools.OpenHelperManager;

/** Download a version, choose a fingerprint and open the player. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

	private Application app;
	private File ayna;

	@Before
	public void boot() throws Exception {
		app = Host.boot();
		ayna = new File(app.getFilesDir(), "ayna");
	}

	/** The versions of the first title of the category in that row. */
	static ListadoProductosAct versions(int category) {
		// Reuses CatalogueTest's walk to the first title of that category; btn_mas then opens its
		// versions.
		CatalogueTest.firstTitle(category).findViewById(R.id.btn_mas).performClick();
		ListadoProductosAct versions = Host.next(ListadoProductosAct.class);
		// Waits for the versions adapter before any row is built.
		CatalogueTest.rows((ListView) versions.findViewById(R.id.lv_listado_productos));
		return versions;
	}

	/** Taps the action button of a row of the versions list and returns it. */
	static Button tap(ListadoProductosAct versions, int row) {
		ListView list = (ListView) versions.findViewById(R.id.lv_listado_productos);
		// The button comes from a newly built row. Later checks of its text rely on the app
		// relabelling this same instance.
		Button action = (Button) list.getAdapter().getView(row, null, list).findViewById(R.id.btn_accion);
		action.performClick();
		return action;
	}

	/** Waits for a new dialog other than a progress one. */
	public static AlertDialog dialog(Dialog before) {
		// ShadowDialog only tracks the latest dialog, so a new one is told apart from the one
		// given (null for the first). ProgressDialog, itself an AlertDialog, is skipped because
		// downloads show one before their result, and the dialog found must still be showing.
		Host.waitFor("a dialog", () -> ShadowDialog.getLatestDialog() != before && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)
				&& ShadowDialog.getLatestDialog().isShowing());
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	public static AlertDialog answer(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Runs whatever the click posted to the main thread before the caller looks for the next
		// dialog.
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	/** Downloads a version through the size confirmation, returning the play offer. */
	static AlertDialog download(ListadoProductosAct versions, int row) {
		tap(versions, row);
		// The first dialog is the size confirmation. Accepting it starts the download, and the
		// next dialog after it is the offer to play.
		return dialog(answer(dialog(null), DialogInterface.BUTTON_POSITIVE));
	}

	@Test
	public void subtitleDownloadIsStoredAndOffersToPlay() {
		ListadoProductosAct versions = versions(0);
		Button action = tap(versions, 1);
		AlertDialog confirm = dialog(null);
		// The message is info_download, a space, and a size with two decimals in KB, such as 12.34
		// KB.
		assertTrue(shadowOf(confirm).getMessage().toString().matches(app.getString(R.string.info_download) + " \\d+\\.\\d\\d KB"));
		answer(confirm, DialogInterface.BUTTON_POSITIVE);
		AlertDialog offer = dialog(confirm);
		assertEquals(app.getString(R.string.succes_producto_download_reproduce), shadowOf(offer).getMessage().toString());
		assertEquals(app.getString(R.string.reproducir), action.getText().toString());
		// The file name is the title id, an underscore and the product id: title 1 and product 101
		// give 1_101.
		assertTrue(new File(ayna, "1_101").isFile());
		DatabaseHelper db = OpenHelperManager.getHelper(app, DatabaseHelper.class);
		// A finished download also stores the product with its file name, together with its title,
		// category and format.
		assertEquals("1_101", db.getProductoDao().queryForId(101).getNombreFile());
		assertEquals("La casa del río", db.getTituloDao().queryForId(1).getTitulo());
		assertEquals("Drama", db.getCategoriaDao().queryForId(1).getNombre());
		assertEquals("DVD", db.getFormatoDao().queryForId(1).getNombre());
	}

	@Test
	public void audioDescriptionZipIsUnpacked() {
		ListadoProductosAct versions = versions(0);
		// Row 3 is product 102, an audio description delivered as a zip.
		download(versions, 3);
		// With no dialog to skip, dialog(null) returns the offer that is still showing.
		assertEquals(app.getString(R.string.informacion), shadowOf(dialog(null)).getTitle().toString());
		File folder = new File(ayna, "1_102");
		assertTrue(new File(folder, "audios.json").isFile());
		assertTrue(new File(folder, "ad8.wav").isFile());
		// The zip is unpacked into the 1_102 folder and deleted, while the stored file name keeps
		// the .zip ending.
		assertFalse(new File(ayna, "1_102.zip").exists());
		assertEquals("1_102.zip", OpenHelperManager.getHelper(app, DatabaseHelper.class).getProductoDao().queryForId(102).getNombreFile());
	}

	@Test
	public void cancellingADownloadRemovesItsFile() {
		// The server pauses between parts so the cancel lands mid-download. The finally block
		// resets the pause because Host.server is shared by every test in the run.
		Host.server.downloadPause = 2000;
		try {
			ListadoProductosAct versions = versions(0);
			tap(versions, 1);
			answer(dialog(null), DialogInterface.BUTTON_POSITIVE);
			File file = new File(ayna, "1_101");
			// Waits for the first part to be written, so there is a file for the cancel to remove.
			Host.waitFor("the first part", file::exists);
			((ProgressDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			Host.waitFor("the cancel", () -> app.getString(R.string.cancell_download).equals(ShadowToast.getTextOfLatestToast()));
			Host.waitFor("the file to go", () -> !file.exists());
			// A cancelled download leaves no product row.
			assertEquals(0, OpenHelperManager.getHelper(app, DatabaseHelper.class).getProductoDao().countOf());
		} finally {
			Host.server.downloadPause = 0;
		}
	}

	@Test
	public void failedDownloadShowsTheErrorAndKeepsTheLabel() {
		ListadoProductosAct versions = versions(0);
		Button action = tap(versions, 1);
		AlertDialog confirm = dialog(null);
		// The confirmation is already on screen, so only the download itself goes to port 1, where
		// the connection fails. Host.boot sets server.url back for the next test.
		System.setProperty("server.url", "http://localhost:1");
		// Clears earlier toasts so the wait below sees only the toast from this download.
		ShadowToast.reset();
		answer(confirm, DialogInterface.BUTTON_POSITIVE);
		Host.waitFor("the error", () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(app.getString(R.string.error_producto_download), ShadowToast.getTextOfLatestToast());
		// The action keeps its descargar label and no file is left behind.
		assertEquals(app.getString(R.string.descargar), action.getText().toString());
		assertFalse(new File(ayna, "1_101").exists());
	}

	@Test
	public void theDownloadIsAuthorisedAsTheSessionUser() {
		ListadoProductosAct versions = versions(0);
		tap(versions, 1);
		AlertDialog confirm = dialog(null);
		String pass = SessionManager.getPassSession(app);
		// A wrong stored password makes the server refuse the download; the real password is kept
		// so it can be restored later.
		SessionManager.savePassSession("mala", app);
		ShadowToast.reset();
		answer(confirm, DialogInterface.BUTTON_POSITIVE);
		Host.waitFor("the refusal", () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(app.getString(R.string.error_producto_download), ShadowToast.getTextOfLatestToast());
		assertFalse(new File(ayna, "1_101").exists());
		// "11#_#otoño:" and the md5 encode with a '/', which URL-safe Base64 writes as '_'.
		SessionManager.saveUsuario(new UsuarioBO(11L, "Luis Otoño", "otoño", "otono@example.org", false), app);
		// With the password restored and the user replaced, the same row now downloads, so the
		// credentials are read from the session at download time.
		SessionManager.savePassSession(pass, app);
		tap(versions, 1);
		// dialog(confirm) skips the first confirmation and waits for the new one.
		AlertDialog offer = dialog(answer(dialog(confirm), DialogInterface.BUTTON_POSITIVE));
		assertEquals(app.getString(R.string.succes_producto_download_reproduce), shadowOf(offer).getMessage().toString());
		assertTrue(new File(ayna, "1_101").isFile());
	}

	@Test
	public void playOfferAsksForTheFingerprintWhenThereAreSeveral() {
		// Product 101's title has two fingerprints in the server data, so accepting the offer
		// shows a list to choose from.
		AlertDialog offer = download(versions(0), 1);
		answer(offer, DialogInterface.BUTTON_POSITIVE);
		AlertDialog choice = dialog(offer);
		assertEquals(app.getString(R.string.selec_huella), shadowOf(choice).getTitle().toString());
		assertEquals("[Español DVD, Inglés DVD]", Arrays.toString(shadowOf(choice).getItems()));
		// Item 1, Inglés DVD, is the fingerprint with id 202, which is passed to the player
		// together with the product.
		shadowOf(choice).clickOnItem(1);
		SubtitulosAct player = Host.next(SubtitulosAct.class);
		assertEquals(202L, ((HuellaBO) player.getIntent().getSerializableExtra("huella")).getIdHuella().longValue());
		assertEquals("1_101", ((ProductoBO) player.getIntent().getSerializableExtra("producto")).getNombreFile());
		assertEquals("La casa del río", ((TextView) player.findViewById(R.id.tv_titulo_vista)).getText().toString());
	}

	@Test
	public void playOfferOpensThePlayerWithTheOnlyFingerprint() {
		// Product 102 has a single fingerprint, 203, so the player opens without a choice.
		AlertDialog offer = download(versions(0), 3);
		answer(offer, DialogInterface.BUTTON_POSITIVE);
		SubtitulosAct player = Host.next(SubtitulosAct.class);
		assertEquals(203L, ((HuellaBO) player.getIntent().getSerializableExtra("huella")).getIdHuella().longValue());
	}

	@Test
	public void withoutFingerprintsThePlayerDoesNotOpen() {
		// The title in category row 2 has no fingerprints, so the offer ends in the no_huellas
		// notice.
		ListadoProductosAct versions = versions(2);
		AlertDialog offer = download(versions, 1);
		answer(offer, DialogInterface.BUTTON_POSITIVE);
		AlertDialog notice = dialog(offer);
		assertEquals(app.getString(R.string.no_huellas), shadowOf(notice).getMessage().toString());
	}
}
