/*
 * Builds the category list from the local database rather than the service. doInBackground loads
 * the titles that match the search text, collects their distinct categories and counts titles per
 * category into tcbo. onPostExecute binds tcbo to the menu's list view and closes the progress
 * dialog opened in onPreExecute.
 */
package com.braratra.subti.views;

import android.app.ProgressDialog;
import android.widget.ListView;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.braratra.subti.R;
import com.braratra.subti.adapter.CategoryListAdapter;
import com.braratra.subti.bo.CategoriaBO;
import com.braratra.subti.bo.TituloBO;
import com.braratra.subti.bo.TituloCategoriaBO;

import es.braratra.task.BaseAsyncTask;
import es.braratra.database.DatabaseHelper;
import es.braratra.util.AppUtils;
import es.braratra.util.Constants;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public final class CategoryLocalLoadTask extends BaseAsyncTask {

	final MenuAct activity;
	private ProgressDialog progressDialog;
	/**
	 * Filled only by queryCategories and read by onPostExecute; it starts empty, so the adapter
	 * gets an empty list when nothing matches.
	 */
	private List<TituloCategoriaBO> tcbo = new ArrayList<TituloCategoriaBO>();

	CategoryLocalLoadTask(final MenuAct activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(final Object... args) {
		queryCategories();
		return null;
	}

	private Void queryCategories() {
		//   Cuando buscan categorías, hay que rellenar la lista con todas aquellas que contengan resultados para la búsqueda
		//   así que lo primero que hay que hacer es consultar todos los títulos de la bbdd.
		//   Si hay texto de búsqueda, sólo se consultan los títulos que lo contengan
		List<CategoriaBO> categoriasEncontradas = new ArrayList<CategoriaBO>();
		List<TituloBO> titulos = new ArrayList<TituloBO>();

		DatabaseHelper dh = activity.getHelper();
		RuntimeExceptionDao<TituloBO, Integer> tituloDao = dh.getTituloDao();

		// A null field, null text or empty string all take the unfiltered branch.
		if (activity.searchField != null && activity.searchField.getText() != null && !activity.searchField.getText().toString().equalsIgnoreCase("")) {
			QueryBuilder<TituloBO, Integer> queryBuilder = tituloDao.queryBuilder();
			try {
				// Substring match on the titulo column: a search of "ab" becomes LIKE '%ab%'.
				queryBuilder.where().like("titulo", "%" + activity.searchField.getText().toString() + "%");
				titulos = tituloDao.query(queryBuilder.prepare());
			} catch (SQLException e) {
				// On a query failure titulos keeps its empty list, so no categories are built and
				// the list shows its empty view.
				e.printStackTrace();
			}
		} else {
			titulos = tituloDao.queryForAll();
		}

		//  A partir de aquí, tenemos una lista con todos los titulos que coinciden con el filtro.
		//  Ahora hay que obtener, con objeto de equiparar las categorías, su categoría. También
		//  hay que mirar de no meter en la lista la categoría repetida
		for (TituloBO tituloBO : titulos) {
			CategoriaBO cat = tituloBO.getCategoria();
			// Categories are deduplicated by getIdCategoria with a linear scan, so each category
			// appears once, in the order its first title was found.
			boolean añadir = true;
			if (categoriasEncontradas.size() > 0) {
				for (CategoriaBO categoriaBO : categoriasEncontradas) {
					if (categoriaBO.getIdCategoria().equals(cat.getIdCategoria())) {
						añadir = false;
						break;
					}
				}
				if (añadir) {
					categoriasEncontradas.add(cat);
				}
			} else {
				categoriasEncontradas.add(cat);
			}
		}

		if (categoriasEncontradas.size() > 0) {
			// With several categories, a synthetic first row carries the total. Example: titles A
			// (category 1), B (category 2) and C (category 1) give rows all=3, 1=2, 2=1.
			if (categoriasEncontradas.size() > 1) {
				// This row's first constructor argument is null, so it matches no real category.
				CategoriaBO cbo = new CategoriaBO(null, activity.getString(R.string.todas), "https://api.example/gest/resources/images/CategoriaTotal.png");
				tcbo.add(new TituloCategoriaBO(cbo, titulos.size()));
				for (CategoriaBO categoriaBO : categoriasEncontradas) {
					// Sólo los títulos que coinciden con la búsqueda
					int cantidad = 0;
					for (TituloBO tituloBO : titulos) {
						cantidad += categoriaBO.getIdCategoria().equals(tituloBO.getCategoria().getIdCategoria()) ? 1 : 0;
					}
					tcbo.add(new TituloCategoriaBO(categoriaBO, cantidad));
				}
			} else {
				// A single category owns every matched title, so its count is simply
				// titulos.size() and no total row is added.
				tcbo.add(new TituloCategoriaBO(categoriasEncontradas.get(0), titulos.size()));
			}
		}
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		if (tcbo != null) {
			ListView tv_categorias = (ListView) activity
					.findViewById(R.id.lv_listado_peliculas);
			tv_categorias.setEmptyView(activity
					.findViewById(R.id.tv_listado_peliculas));
			// Unlike the remote task, this adapter gets Constants.ESTADO_ACTIVO and a null final
			// argument.
			tv_categorias.setAdapter(new CategoryListAdapter(activity,
					R.layout.row_listado_categorias, tcbo,
					activity.controller, null, activity.searchField.getText()
							.toString(), Constants.ESTADO_ACTIVO,
					null));
		} else if (tcbo != null) {
			AppUtils.showToast(activity, activity.getString(R.string.no_hay_resultado_busqueda));
		}
		progressDialog.dismiss();
	}

	@Override
	protected final void onPreExecute() {
		progressDialog = ProgressDialog.show(activity, activity.getString(R.string.cargando), activity.getString(R.string.espere));
	}

}
