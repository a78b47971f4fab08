/*
 * Robolectric tests of the local side: catalogue, titles, details and versions of downloaded
 * content, plus playing, deleting and leaving the app. downloaded builds that state without the
 * network. It writes each product's files under files/ayna, and its category, title, format and
 * product rows, from the same data ApiServer serves, so the screens read exactly what a download
 * would leave. details and localVersions walk from login to the screens under test, using the list
 * helpers of CatalogueTest and the dialog helpers of DownloadTest.
 */
package com.braratra.subti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.braratra.subti.bo.CategoriaBO;
import com.braratra.subti.bo.FormatoBO;
import com.braratra.subti.bo.ProductoActualBO;
import com.braratra.subti.bo.ProductoBO;
import com.braratra.subti.bo.SubtituloBO;
import com.braratra.subti.bo.TituloBO;
import com.braratra.subti.service.AudioService;
import com.braratra.subti.service.SubtituloService;
import com.braratra.subti.views.DetallesPeliculaLocalAct;
import com.braratra.subti.views.ListadoPeliculasLocalAct;
import com.braratra.subti.views.ListadoProductosLocalAct;
import com.braratra.subti.views.MenuAct;
import com.braratra.subti.views.SubtitulosAct;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import es.braratra.database.DatabaseHelper;
import es.braratra.util.SessionManager;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Local catalogue, local titles, local details, local versions, delete a title, leave. */
@RunWith(RobolectricTestRunner.class)
public class LocalTest {

	private Application app;
	private DatabaseHelper db;

	@Before
	public void boot() throws Exception {
		app = Host.boot();
		db = OpenHelperManager.getHelper(app, DatabaseHelper.class);
	}

	/** What downloading products leaves: their files under files/ayna and their rows. */
	public static void downloaded(Application app, long... products) throws IOException {
		DatabaseHelper db = OpenHelperManager.getHelper(app, DatabaseHelper.class);
		for (long id : products) {
			// Each product leads to its title through idPelicula, then to the title's category and
			// the product's format, all looked up in Host.server.data.
			JsonObject p = find("productos", "idProducto", id);
			JsonObject t = find("titulos", "idTitulo", p.get("idPelicula").getAsLong());
			JsonObject c = find("categorias", "idCategoria", t.get("idCategoria").getAsLong());
			JsonObject f = find("formatos", "idFormato", p.get("idFormato").getAsLong());
			CategoriaBO categoria = new CategoriaBO(c.get("idCategoria").getAsLong(), c.get("nombre").getAsString(), c.get("urlImagen").getAsString());
			TituloBO titulo = new TituloBO(t.get("idTitulo").getAsLong(), t.get("titulo").getAsString(), t.get("pais").getAsString(),
					t.get("director").getAsString(), t.get("actores").getAsString(), t.get("sinopsis").getAsString(), t.get("anio").getAsInt(),
					t.get("duracion").getAsLong(), categoria, t.get("genero").getAsString());
			FormatoBO formato = new FormatoBO(f.get("idFormato").getAsLong(), f.get("nombre").getAsString());
			long type = p.get("idTipoProducto").getAsLong();
			// For title 1 and product 101 the name is 1_101.
			String name = titulo.getIdTitulo() + "_" + id;
			File ayna = new File(app.getFilesDir(), "ayna");
			// Type 1 is a single file. Any other type gets a folder with audios.json in it,
			// created by the mkdirs below.
			File file = type == 1 ? new File(ayna, name) : new File(new File(ayna, name), "audios.json");
			file.getParentFile().mkdirs();
			JsonObject content = new JsonObject();
			// Type 1 stores the product's lineas under the key lineas; other types store its
			// audios under listAudios.
			content.add(type == 1 ? "lineas" : "listAudios", p.get(type == 1 ? "lineas" : "audios"));
			try (FileWriter writer = new FileWriter(file)) {
				writer.write(content.toString());
			}
			// Type 2 also gets one empty file per audio, named by that audio's b64File3gp value.
			if (type == 2) {
				for (JsonElement audio : p.getAsJsonArray("audios")) {
					new File(file.getParentFile(), audio.getAsJsonObject().get("b64File3gp").getAsString()).createNewFile();
				}
			}
			// createOrUpdate lets several products share a title, category or format without
			// duplicate rows.
			db.getCategoriaDao().createOrUpdate(categoria);
			db.getTituloDao().createOrUpdate(titulo);
			db.getFormatoDao().createOrUpdate(formato);
			// The file name kept for audio descriptions ends in .zip even though the folder holds
			// the unpacked files, as after a real download.
			db.getProductoDao().createOrUpdate(new ProductoBO(id, type, p.get("idioma").getAsString(), p.get("tituloDatoVenta").getAsString(),
					p.get("fechaActualizacion").getAsLong(), titulo, formato, type == 1 ? name : name + ".zip"));
		}
	}

	/**
	 * Linear search that returns the first item whose key matches. A missing id throws, with the
	 * list and the id in the message.
	 */
	private static JsonObject find(String list, String key, long id) {
		for (JsonElement item : Host.server.data.getAsJsonArray(list)) {
			if (item.getAsJsonObject().get(key).getAsLong() == id) {
				return item.getAsJsonObject();
			}
		}
		throw new IllegalArgumentException(list + " " + id);
	}

	static void click(ListView list, int row) {
		// Waits for the adapter, then clicks a newly built row through its own listener.
		CatalogueTest.rows(list);
		list.getAdapter().getView(row, null, list).performClick();
	}

	@Test
	public void localCatalogueListsTheDownloadedCategories() throws Exception {
		// Product 101 belongs to a Drama title and 103 to a Comedia one.
		downloaded(app, 101, 103);
		MenuAct menu = Host.login();
		ListView list = (ListView) menu.findViewById(R.id.lv_listado_peliculas);
		// With downloads stored, login lands on the local catalogue, titled mis_audesc.
		assertEquals(app.getString(R.string.mis_audesc), ((TextView) menu.findViewById(R.id.tv_titulo_vista)).getText().toString());
		// Todas comes first and counts every stored title, followed by each category that has
		// titles.
		assertEquals(Arrays.asList("Todas 2", "Drama 1", "Comedia 1"), CatalogueTest.rows(list));
		// Clearing the adapter makes the next rows call wait for the search result.
		list.setAdapter(null);
		((EditText) menu.findViewById(R.id.et_buscador)).setText("vecinos");
		menu.findViewById(R.id.btn_buscar).performClick();
		assertEquals(Arrays.asList("Comedia 1"), CatalogueTest.rows(list));
	}

	@Test
	public void localTitlesOfACategoryOrOfAll() throws Exception {
		downloaded(app, 101, 103);
		ListView categories = (ListView) Host.login().findViewById(R.id.lv_listado_peliculas);
		// Row 0, Todas, lists every title with its category beside it.
		click(categories, 0);
		ListadoPeliculasLocalAct all = Host.next(ListadoPeliculasLocalAct.class);
		assertEquals(Arrays.asList("La casa del río Drama", "Vecinos de escalera Comedia"),
				CatalogueTest.rows((ListView) all.findViewById(R.id.lv_listado_peliculas)));
		// Clicking in the menu again opens another list screen. Row 2 is Comedia, and that
		// screen's header names the category.
		click(categories, 2);
		ListadoPeliculasLocalAct comedia = Host.next(ListadoPeliculasLocalAct.class);
		assertEquals(Arrays.asList("Vecinos de escalera"), CatalogueTest.rows((ListView) comedia.findViewById(R.id.lv_listado_peliculas)));
		assertEquals("Comedia", ((TextView) comedia.findViewById(R.id.tv_titulo_vista)).getText().toString());
	}

	/** The local details of the first title of the category in that row. */
	public static DetallesPeliculaLocalAct details(int category) {
		// Each call logs in again, so it always starts from a new menu.
		click((ListView) Host.login().findViewById(R.id.lv_listado_peliculas), category);
		click((ListView) Host.next(ListadoPeliculasLocalAct.class).findViewById(R.id.lv_listado_peliculas), 0);
		DetallesPeliculaLocalAct details = Host.next(DetallesPeliculaLocalAct.class);
		// Local details fill in after the screen opens, so the wait ends when tv_categoria has
		// text.
		Host.waitFor("the details", () -> ((TextView) details.findViewById(R.id.tv_categoria)).length() > 0);
		return details;
	}

	@Test
	public void localDetailsPlayTheOnlyProductOfTheFingerprint() throws Exception {
		// Only product 103 is stored, so row 0 leads to its title and the details offer to play it
		// directly.
		downloaded(app, 103);
		DetallesPeliculaLocalAct details = details(0);
		assertEquals("Comedia", ((TextView) details.findViewById(R.id.tv_categoria)).getText().toString());
		assertEquals(app.getString(R.string.reproducir), ((TextView) details.findViewById(R.id.btn_mas)).getText().toString());
		details.findViewById(R.id.btn_mas).performClick();
		SubtitulosAct player = Host.next(SubtitulosAct.class);
		assertEquals(103L, ((ProductoBO) player.getIntent().getSerializableExtra("producto")).getIdProducto().longValue());
	}

	/** The local versions of "La casa del río" for its Spanish DVD fingerprint. */
	private ListadoProductosLocalAct localVersions() throws Exception {
		// Products 101 and 130 belong to the same title. So details(1), the Drama row, opens that
		// title, and btn_mas asks for a fingerprint among three.
		downloaded(app, 101, 130, 103);
		DetallesPeliculaLocalAct details = details(1);
		details.findViewById(R.id.btn_mas).performClick();
		AlertDialog choice = DownloadTest.dialog(null);
		assertEquals("[Español DVD, Inglés DVD, Español Cine]", Arrays.toString(shadowOf(choice).getItems()));
		// Item 0, Español DVD, lists the versions for that fingerprint.
		shadowOf(choice).clickOnItem(0);
		ListadoProductosLocalAct versions = Host.next(ListadoProductosLocalAct.class);
		CatalogueTest.rows((ListView) versions.findViewById(R.id.lv_listado_productos));
		return versions;
	}

	@Test
	public void localVersionsPlayTheChosenSubtitleAndAudioDescriptionTogether() throws Exception {
		ListadoProductosLocalAct versions = localVersions();
		ListView list = (ListView) versions.findViewById(R.id.lv_listado_productos);
		assertEquals(Arrays.asList("Subtítulos", "Subtítulos La casa del río Español DVD", "Audiodescripciones",
				"Audiodescripción DVD La casa del río Español DVD"), CatalogueTest.rows(list));
		// Pressing play with nothing chosen only shows the min_product toast.
		versions.findViewById(R.id.btn_reproducir).performClick();
		assertEquals(app.getString(R.string.min_product), ShadowToast.getTextOfLatestToast());
		// Row 1 is the subtitle, chosen by clicking the row; row 3 is the audio description,
		// chosen through its checkbox.
		list.getAdapter().getView(1, null, list).performClick();
		list.getAdapter().getView(3, null, list).findViewById(R.id.cb_select).performClick();
		versions.findViewById(R.id.btn_reproducir).performClick();
		SubtitulosAct player = Host.next(SubtitulosAct.class);
		assertEquals(101L, ((ProductoBO) player.getIntent().getSerializableExtra("producto")).getIdProducto().longValue());
		// The subtitle goes to the player as producto and the audio description as producto_sim.
		assertEquals(130L, ((ProductoBO) player.getIntent().getSerializableExtra("producto_sim")).getIdProducto().longValue());
		player.findViewById(R.id.btn_subtitulo_reproducir).performClick();
		// Starting playback starts AudioService with the audio description, and SubtituloService
		// with the subtitle's 30 lines, read from the file that downloaded wrote.
		assertEquals(130L, ((ProductoBO) Host.started(AudioService.class).getSerializableExtra("producto")).getIdProducto().longValue());
		assertEquals(30, ((SubtituloBO) Host.started(SubtituloService.class).getSerializableExtra("subtitulo")).numLineas());
	}

	@Test
	public void deletingALocalVersionRemovesItsRowsAndFiles() throws Exception {
		ListadoProductosLocalAct versions = localVersions();
		ListView list = (ListView) versions.findViewById(R.id.lv_listado_productos);
		// A long press on the audio description opens the options; item 0 of those asks for a
		// confirmation.
		list.getAdapter().getView(3, null, list).performLongClick();
		AlertDialog options = DownloadTest.dialog(null);
		shadowOf(options).clickOnItem(0);
		DownloadTest.answer(DownloadTest.dialog(options), DialogInterface.BUTTON_POSITIVE);
		// rows rebuilds the list on each call, so the wait sees the row disappear.
		Host.waitFor("the row to go", () -> CatalogueTest.rows(list).size() == 3);
		// Only product 130's folder and row are removed. 101's file and the shared title stay
		// because the title still has a version.
		assertFalse(new File(app.getFilesDir(), "ayna/1_130").exists());
		assertNull(db.getProductoDao().queryForId(130));
		assertTrue(new File(app.getFilesDir(), "ayna/1_101").exists());
		assertEquals("La casa del río", db.getTituloDao().queryForId(1).getTitulo());
	}

	@Test
	public void deletingTheLastVersionOfATitleRemovesTitleAndEmptiedCategory() throws Exception {
		downloaded(app, 101, 103);
		// Row 2 is Comedia, whose only title, 24, has the single product 103.
		DetallesPeliculaLocalAct details = details(2);
		assertEquals("Vecinos de escalera", ((TextView) details.findViewById(R.id.tv_titulo)).getText().toString());
		// btn_cabecera_editar deletes the whole title after a confirmation.
		details.findViewById(R.id.btn_cabecera_editar).performClick();
		DownloadTest.answer(DownloadTest.dialog(null), DialogInterface.BUTTON_POSITIVE);
		Host.waitFor("the screen to close", details::isFinishing);
		// The title, its product and its now-empty category are removed; Drama stays because it
		// still holds a title.
		assertNull(db.getTituloDao().queryForId(24));
		assertNull(db.getProductoDao().queryForId(103));
		assertNull(db.getCategoriaDao().queryForId(2));
		assertFalse(new File(app.getFilesDir(), "ayna/24_103").exists());
		assertEquals("Drama", db.getCategoriaDao().queryForId(1).getNombre());
	}

	@Test
	public void aTitleThatIsPlayingIsNotDeleted() throws Exception {
		downloaded(app, 103);
		DetallesPeliculaLocalAct details = details(0);
		ProductoBO producto = db.getProductoDao().queryForId(103);
		// With product 103 saved as the current product and SubtituloService listed as running,
		// the delete is refused with a toast and the product stays stored.
		SessionManager.saveProductoActual(new ProductoActualBO(null, producto, producto.getTitulo()), app);
		Host.running(SubtituloService.class, true);
		details.findViewById(R.id.btn_cabecera_editar).performClick();
		assertEquals(app.getString(R.string.error_delete_tittle), ShadowToast.getTextOfLatestToast());
		assertEquals(1, db.getProductoDao().countOf());
	}

	@Test
	public void leavingStopsTheServicesAndClosesTheScreens() {
		MenuAct menu = Host.login();
		Host.running(SubtituloService.class, true);
		// Back opens the exit dialog; its negative button keeps the menu open.
		menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog exit = DownloadTest.dialog(null);
		DownloadTest.answer(exit, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(menu.isFinishing());
		menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The second exit dialog is a new one, distinct from the first. Accepting it stops the
		// running SubtituloService and finishes the menu.
		DownloadTest.answer(DownloadTest.dialog(exit), DialogInterface.BUTTON_POSITIVE);
		assertEquals(SubtituloService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertTrue(menu.isFinishing());
	}
}
