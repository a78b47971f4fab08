/*
 * Lists movies for a category or an advanced search. onCreate copies the category, type, check,
 * query, page size and search criteria from the intent and titles the screen from the category. It
 * then starts MoviesPageTask and binds btn_mas to LoadPeliculasClickListener for further loads.
 * pagina starts at 0 and, like the other package-private fields, is state shared with those
 * helpers.
 */
package com.braratra.subti.views;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;

import com.braratra.subti.R;
import com.braratra.subti.bo.BusquedaAvanzadaBO;
import com.braratra.subti.bo.CategoriaBO;
import com.braratra.subti.bo.TituloBO;

import es.braratra.base.BaseControllerActivity;
import es.braratra.util.AppUtils;

import java.util.List;

/**
 * Clase ListadoPeliculasAct
 */
public class ListadoPeliculasAct extends BaseControllerActivity {

	ListView listView;

	List<TituloBO> titulos;
	Button buttonMas;

	Integer maxItem;
	Integer pagina = 0;

	private Long tipo;
	private String consulta;
	private Integer check;

	BusquedaAvanzadaBO busquedaAvanzada;
	CategoriaBO categoria;

	com.braratra.subti.adapter.MoviesListAdapter adapter = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		setContentView(R.layout.listado_peliculas_act);

		super.onCreate(savedInstanceState);

		Bundle bundle = getIntent().getExtras();

		if (bundle != null) {

			categoria = (CategoriaBO) bundle.get("categoria_bo");

			// Absent numeric keys read as 0 and an absent query as null, so tipo, check and
			// maxItem are never null once a bundle exists.
			tipo = bundle.getLong("tipo");
			check = bundle.getInt("check");
			consulta = bundle.getString("con");
			maxItem = bundle.getInt("max_item");

			busquedaAvanzada = (BusquedaAvanzadaBO) bundle
					.get("busqueda_avanzada");
		}

		if (categoria != null) {
			String text = AppUtils.nullToEmpty(categoria.getNombre());

			// A category named "Todas" in any letter case, for example "TODAS", is shown with the
			// localized todas string instead.
			if (text.equalsIgnoreCase("Todas")) {
				text = activity.getString(R.string.todas);
			}

			setupHeader(text);
			setTitle(text);
		}

		listView = (ListView) findViewById(R.id.lv_listado_peliculas);

		buttonMas = (Button) findViewById(R.id.btn_mas);

		buttonMas.setOnClickListener(new LoadPeliculasClickListener(this));

		setupFooter(true);

		new MoviesPageTask(this).execute();

	}

}
