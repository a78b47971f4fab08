/*
 * Loads TituloBO rows from the local ORMLite database for ListadoPeliculasLocalAct and shows them
 * in its list. onPreExecute opens a progress dialog, and doInBackground runs loadTitles to fill a
 * private list. onPostExecute hands that list to the activity: on the first run it creates the
 * MoviesListAdapter, and on later runs it appends to the activity's existing list. The activity's
 * categoria and consulta pick one of four queries, and its maxItem decides when the "more" button
 * is disabled.
 */
package com.braratra.subti.views;

import android.app.ProgressDialog;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;
import com.braratra.subti.R;
import com.braratra.subti.adapter.MoviesListAdapter;
import com.braratra.subti.bo.TituloBO;

import es.braratra.task.BaseAsyncTask;
import es.braratra.util.Constants;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public final class LocalMoviesLoadTask extends BaseAsyncTask {

	private ProgressDialog progressDialog;
	private List<TituloBO> titulos = new ArrayList<TituloBO>();
	final ListadoPeliculasLocalAct activity;

	LocalMoviesLoadTask(ListadoPeliculasLocalAct activity) {

		this.activity = activity;

	}

	/**
	 * Filters by category when the activity's categoria has an id, and by a title substring when
	 * consulta is non-empty; with neither, every title is returned. A SQLException only prints the
	 * stack trace and leaves result as the empty list, which later disables the button.
	 */
	private Void loadTitles() {

		final RuntimeExceptionDao<TituloBO, Integer> tituloDAO = this.activity
				.getHelper().getTituloDao();
		List<TituloBO> result = new ArrayList<TituloBO>();

		if (this.activity.categoria.getIdCategoria() != null) {

			if (this.activity.consulta != null && !this.activity.consulta.equalsIgnoreCase("")) {

				final QueryBuilder<TituloBO, Integer> tituloQuery = this.activity
						.getHelper().getTituloDao().queryBuilder();
				final Where<TituloBO, Integer> where = tituloQuery.where();
				// The pattern wraps consulta in % on both sides and is bound through SelectArg as
				// a value. For example, "Ro" becomes "%Ro%" and matches any title containing Ro.
				try {
					where.eq("categoria", this.activity.categoria);
					where.and();
					where.like("titulo", new SelectArg("%" + this.activity.consulta + "%"));
					final PreparedQuery<TituloBO> preparedQuery = where.prepare();
					result = tituloDAO.query(preparedQuery);

				} catch (SQLException e) {
					e.printStackTrace();
				}

			} else {

				result = tituloDAO
						.queryForEq("categoria", this.activity.categoria);

			}

		} else {

			if (this.activity.consulta != null && !this.activity.consulta.equalsIgnoreCase("")) {

				final QueryBuilder<TituloBO, Integer> tituloQuery = this.activity
						.getHelper().getTituloDao().queryBuilder();
				final Where<TituloBO, Integer> where = tituloQuery.where();
				try {
					where.like("titulo", new SelectArg("%" + this.activity.consulta + "%"));
					final PreparedQuery<TituloBO> preparedQuery = where.prepare();
					result = tituloDAO.query(preparedQuery);

				} catch (SQLException e) {
					e.printStackTrace();
				}

			} else {

				result = tituloDAO.queryForAll();

			}

		}

		// Rows are copied into this task's own list, which onPostExecute reads after the
		// background step ends.
		this.titulos.addAll(result);

		return null;

	}

	@Override
	protected final Object doInBackground(final Object... params) {

		return loadTitles();

	}

	@Override
	protected final void onPostExecute(final Object result) {

		// An empty result, including one left by a failed query, disables buttonMas at once.
		if (this.titulos != null && this.titulos.size() > 0) {

			if (this.activity.titulos == null) {

				this.activity.titulos = this.titulos;

				// The category name is compared with "Todas", ignoring case. When it matches, the
				// adapter's last flag is true; for every other category it is false.
				if (this.activity.categoria.getNombre().equalsIgnoreCase("Todas")) {

					this.activity.adapter = new MoviesListAdapter(this.activity,
							R.layout.row_listado_peliculas,
							this.activity.titulos, this.activity.controller,
							Constants.ESTADO_ACTIVO, true);

					this.activity.listView.setAdapter(this.activity.adapter);

				} else {

					this.activity.adapter = new MoviesListAdapter(this.activity,
							R.layout.row_listado_peliculas,
							this.activity.titulos, this.activity.controller,
							Constants.ESTADO_ACTIVO, false);

					this.activity.listView.setAdapter(this.activity.adapter);

				}

			} else {

				// On later runs the new rows are appended to the list the adapter already holds,
				// and notifyDataSetChanged redraws it.
				this.activity.titulos.addAll(this.titulos);
				this.activity.adapter.notifyDataSetChanged();

			}

			// Once the count reaches maxItem, no further load is offered. For example, with
			// maxItem 50 and 50 rows loaded, the button is disabled.
			if (this.activity.titulos.size() >= this.activity.maxItem) {

				this.activity.buttonMas.setEnabled(false);
				this.activity.buttonMas.setText(this.activity.getString(R.string.no_items));

			}

		} else {

			this.activity.buttonMas.setEnabled(false);
			this.activity.buttonMas.setText(this.activity.getString(R.string.no_items));

		}

		// progressDialog is only assigned in onPreExecute, so this dismiss depends on that step
		// having run first.
		this.progressDialog.dismiss();

	}

	@Override
	protected final void onPreExecute() {

		this.progressDialog = ProgressDialog.show(this.activity,
				this.activity.getString(R.string.cargando), this.activity.getString(R.string.espere));

	}

}
