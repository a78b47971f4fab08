/*
 * Robolectric tests that drive the online catalogue screens against the ApiServer data started by
 * Host. Each test boots a clean app, logs in, switches the menu to Descargas mode and follows the
 * intents the app sends, one screen at a time, through Host.next. The static helpers onlineMenu,
 * rows and firstTitle are reused by DownloadTest and LocalTest, so a change to what they return or
 * wait for affects those tests too.
 */
package com.braratra.subti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.braratra.subti.bo.FormatoBO;
import com.braratra.subti.bo.ProductoBO;
import com.braratra.subti.bo.TituloBO;
import com.braratra.subti.views.BusquedaAvanzadaAct;
import com.braratra.subti.views.DetallesPeliculaAct;
import com.braratra.subti.views.ListadoPeliculasAct;
import com.braratra.subti.views.ListadoProductosAct;
import com.braratra.subti.views.MenuAct;

import es.braratra.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.j256.ormlite.android.apptools.OpenHelperManager;

/** Online catalogue and search, advanced search, titles of a category, details, versions. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {

	private Application app;

	@Before
	public void boot() throws Exception {
		app = Host.boot();
	}

	/** The menu in Descargas mode, as the footer opens it. */
	static MenuAct onlineMenu() {
		// login returns the first menu. The click makes the app start another MenuAct, which
		// Host.next waits for and builds.
		Host.login().findViewById(R.id.rb_descargas).performClick();
		return Host.next(MenuAct.class);
	}

	/** The rows a list shows, as text, once its adapter is set. */
	public static List<String> rows(ListView list) {
		// The adapter is set only once the server has answered, so this wait is what makes the
		// rows complete. Callers that want a new result clear the adapter first.
		Host.waitFor("the list", () -> list.getAdapter() != null);
		List<String> rows = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row is built anew from the adapter and its visible texts are joined with
			// spaces, so a row showing Drama and 23 reads "Drama 23".
			rows.add(String.join(" ", Host.texts(adapter.getView(i, null, list))));
		}
		return rows;
	}

	@Test
	public void onlineCatalogueListsCategoriesForTheSearch() {
		MenuAct menu = onlineMenu();
		ListView list = (ListView) menu.findViewById(R.id.lv_listado_peliculas);
		assertEquals(Arrays.asList("Drama 23", "Comedia 1", "Documental 1"), rows(list));
		// Clearing the adapter makes the next rows call wait for the search result instead of
		// returning the list already shown.
		list.setAdapter(null);
		((EditText) menu.findViewById(R.id.et_buscador)).setText("río");
		menu.findViewById(R.id.cb_buscador_titulo).performClick();
		menu.findViewById(R.id.btn_buscar).performClick();
		assertEquals(Arrays.asList("Drama 1", "Documental 1"), rows(list));
	}

	@Test
	public void advancedSearchListsTheCategoriesForTheFilters() {
		onlineMenu().findViewById(R.id.btn_busqueda_avanzada).performClick();
		BusquedaAvanzadaAct search = Host.next(BusquedaAvanzadaAct.class);
		Spinner genero = (Spinner) search.findViewById(R.id.sp_genero);
		// The genres come from the server. Selecting before all five have arrived would pick
		// another entry or fail, and index 4 is the last of the five.
		Host.waitFor("the genres", () -> genero.getAdapter() != null && genero.getAdapter().getCount() == 5);
		genero.setSelection(4);
		((EditText) search.findViewById(R.id.et_actores)).setText("Carmen");
		search.findViewById(R.id.btn_buscar).performClick();
		// Searching opens a new MenuAct with the filtered categories rather than updating the old
		// one.
		MenuAct menu = Host.next(MenuAct.class);
		assertEquals(Arrays.asList("Drama 1"), rows((ListView) menu.findViewById(R.id.lv_listado_peliculas)));
		menu.findViewById(R.id.btn_busqueda_avanzada).performClick();
		// The second search starts from the menu that the first search opened, with its own
		// filters.
		search = Host.next(BusquedaAvanzadaAct.class);
		((EditText) search.findViewById(R.id.et_director)).setText("Lucía");
		((EditText) search.findViewById(R.id.et_descripcion)).setText("Sinopsis");
		search.findViewById(R.id.btn_buscar).performClick();
		assertEquals(Arrays.asList("Drama 4", "Comedia 1"), rows((ListView) Host.next(MenuAct.class).findViewById(R.id.lv_listado_peliculas)));
	}

	@Test
	public void categoryTitlesArriveAPageAtATime() {
		ListView categories = (ListView) onlineMenu().findViewById(R.id.lv_listado_peliculas);
		// Called only for its wait, so the adapter exists before getView is called.
		rows(categories);
		// The row is a new view that is not attached to the list, so the click works through the
		// listener the adapter puts on the row, not through the ListView.
		categories.getAdapter().getView(0, null, categories).performClick();
		ListadoPeliculasAct titles = Host.next(ListadoPeliculasAct.class);
		ListView list = (ListView) titles.findViewById(R.id.lv_listado_peliculas);
		// The first page holds 20 of the 23 titles in the category's row; btn_mas fetches the
		// remaining 3.
		assertEquals(20, rows(list).size());
		assertEquals("La casa del río", rows(list).get(0));
		Button mas = (Button) titles.findViewById(R.id.btn_mas);
		mas.performClick();
		// The next page arrives in the background, so the test waits for the count to reach 23
		// rather than asserting at once.
		Host.waitFor("the second page", () -> list.getAdapter().getCount() == 23);
		assertEquals("La ventana del patio", rows(list).get(22));
		// Once every title is shown, the button is disabled and relabelled with no_items.
		assertFalse(mas.isEnabled());
		assertEquals(app.getString(R.string.no_items), mas.getText().toString());
	}

	/** Opens the first title of Drama from the list, as the titles of a category show it. */
	static DetallesPeliculaAct firstTitle() {
		// Row 0 of the online menu is Drama.
		return firstTitle(0);
	}

	/** Opens the first title of the category in that row. */
	static DetallesPeliculaAct firstTitle(int category) {
		ListView categories = (ListView) onlineMenu().findViewById(R.id.lv_listado_peliculas);
		rows(categories);
		categories.getAdapter().getView(category, null, categories).performClick();
		ListView list = (ListView) Host.next(ListadoPeliculasAct.class).findViewById(R.id.lv_listado_peliculas);
		rows(list);
		// rows above waited for the title list; its row 0 is the title that gets opened.
		list.getAdapter().getView(0, null, list).performClick();
		return Host.next(DetallesPeliculaAct.class);
	}

	@Test
	public void titleDetailsShowItsFields() {
		DetallesPeliculaAct details = firstTitle();
		// The details screen starts empty and fills its fields when the server answers, so text in
		// tv_categoria marks the end of the load.
		Host.waitFor("the details", () -> ((TextView) details.findViewById(R.id.tv_categoria)).length() > 0);
		// Positions follow the id order in details(). Drama appears twice because tv_categoria and
		// tv_genero both show it.
		assertEquals(Arrays.asList("La casa del río", "Marta Gil", "Ana Díaz, Luis Ortega", "2011", "España", "Drama", "Drama",
				"104 minutos", "Una familia vuelve a la casa junto al río donde pasó su infancia."), details(details));
	}

	@Test
	public void titleDetailsByIdAreFetched() {
		Host.login();
		// The session from login is kept while a MenuAct is built as if from a notification with
		// id_titulo 24. The app then opens DetallesPeliculaAct for that title.
		Robolectric.buildActivity(MenuAct.class, new android.content.Intent().putExtra("notificacion", true).putExtra("id_titulo", "24")).setup();
		DetallesPeliculaAct details = Host.next(DetallesPeliculaAct.class);
		Host.waitFor("the details", () -> ((TextView) details.findViewById(R.id.tv_categoria)).length() > 0);
		List<String> fields = details(details);
		assertEquals("Vecinos de escalera", fields.get(0));
		// Index 5 is tv_categoria.
		assertEquals("Comedia", fields.get(5));
		// The header shows the title as well.
		assertEquals("Vecinos de escalera", ((TextView) details.findViewById(R.id.tv_titulo_vista)).getText().toString());
	}

	private static List<String> details(DetallesPeliculaAct details) {
		List<String> fields = new ArrayList<String>();
		// The order of this array fixes the index of each field in the returned list.
		for (int id : new int[] { R.id.tv_titulo, R.id.tv_director, R.id.tv_actores, R.id.tv_anio, R.id.tv_pais, R.id.tv_categoria,
				R.id.tv_genero, R.id.tv_duracion, R.id.tv_sinopsis }) {
			fields.add(((TextView) details.findViewById(id)).getText().toString());
		}
		return fields;
	}

	@Test
	public void versionsAreSectionedAndLabelledByWhatIsStored() {
		DetallesPeliculaAct details = firstTitle();
		DatabaseHelper db = OpenHelperManager.getHelper(app, DatabaseHelper.class);
		FormatoBO dvd = new FormatoBO(1L, "DVD");
		TituloBO titulo = new TituloBO(1L, "La casa del río", "España", "Marta Gil");
		// ProductoBO takes id, product type, language, sale title, update time, title, format and
		// file name, as LocalTest.downloaded builds it. Storing these rows before the list opens
		// is what changes the row labels.
		db.getProductoDao().create(new ProductoBO(101L, 1L, "Español", "Subtítulos", 1200000000000L, titulo, dvd, "1_101"));
		db.getProductoDao().create(new ProductoBO(102L, 2L, "Español", "Audiodescripción", 1300000000000L, titulo, dvd, "1_102.zip"));
		details.findViewById(R.id.btn_mas).performClick();
		ListadoProductosAct versions = Host.next(ListadoProductosAct.class);
		ListView list = (ListView) versions.findViewById(R.id.lv_listado_productos);
		// The list is split into sections headed Subtítulos and Audiodescripciones. The stored
		// product 101 is offered for actualizar, the stored 102 for reproducir, and the version
		// with nothing stored for descargar.
		assertEquals(Arrays.asList("Subtítulos", "Subtítulos La casa del río Español DVD " + app.getString(R.string.actualizar),
				"Audiodescripciones", "Audiodescripción La casa del río Español Cine " + app.getString(R.string.reproducir),
				"Audiodescripción DVD La casa del río Español DVD " + app.getString(R.string.descargar)), rows(list));
		// tv_info joins versiones_de_la_pelicula and the title with a space.
		assertEquals(app.getString(R.string.versiones_de_la_pelicula) + " La casa del río",
				((TextView) versions.findViewById(R.id.tv_info)).getText().toString());
	}
}
