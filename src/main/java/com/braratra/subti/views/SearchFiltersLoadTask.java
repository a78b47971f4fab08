/*
 * Fills the four spinners of the advanced search screen: year, category, format and genre.
 * doInBackground builds a list of strings for each spinner and makes three GET calls, one each for
 * categories, formats and genres, storing the parsed objects on the activity. onPostExecute wraps
 * each list in an ArrayAdapter and sets it on its spinner, then closes the progress dialog.
 */
package com.braratra.subti.views;

import android.app.ProgressDialog;
import android.widget.ArrayAdapter;

import com.braratra.subti.R;
import com.braratra.subti.bo.CategoriaBO;
import com.braratra.subti.bo.FormatoBO;
import com.braratra.subti.bo.GeneroBO;
import com.braratra.subti.bo.UsuarioBO;

import es.braratra.task.BaseAsyncTask;
import es.braratra.util.Constants;
import es.braratra.util.SessionManager;
import es.braratra.ws.CallServiceGet;
import es.braratra.ws.Respuesta;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class SearchFiltersLoadTask extends BaseAsyncTask {

	final BusquedaAvanzadaAct activity;
	private Respuesta respuesta = null;
	private ProgressDialog progressDialog;
	/**
	 * Each list is built in doInBackground and read in onPostExecute; position 0 of each is always
	 * the localized "cualquiera" entry.
	 */
	List<String> years;
	List<String> categoriesNames;
	List<String> formatsNames;
	List<String> genresNames;

	SearchFiltersLoadTask(final BusquedaAvanzadaAct activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(final Object... params) {
		years = new ArrayList<String>();
		years.add(activity.getString(R.string.cualquiera));
		categoriesNames = new ArrayList<String>();
		categoriesNames.add(activity.getString(R.string.cualquiera));
		formatsNames = new ArrayList<String>();
		formatsNames.add(activity.getString(R.string.cualquiera));
		genresNames = new ArrayList<String>();
		genresNames.add(activity.getString(R.string.cualquiera));
		// The loop is inclusive, so the list runs from the current year down to 1900. With
		// yearsNumber = 2 it would add the current year and the two years before it.
		int yearsNumber = Calendar.getInstance().get(Calendar.YEAR) - 1900;
		String year;
		for (int i = 0; i <= yearsNumber; i++) {
			year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - i);
			years.add(year);
		}

		final List<String> args = new ArrayList<String>();
		// The same single argument, TIPO_PRINCIPAL, is sent with all three calls.
		args.add(Constants.TIPO_PRINCIPAL.toString());
		final UsuarioBO usuario = SessionManager.getUsuario(activity);
		if (usuario != null) {
			respuesta = CallServiceGet.callService(
					activity, Constants.SEPARATOR_PREFIX + usuario.getNick(),
					SessionManager.getPassSession(activity),
					"https://api.example/gest/rest/api/", "categorias", args, false, CategoriaBO.class,
					1, false);
		} else {
			respuesta = CallServiceGet.callService(activity,
					Constants.ANONYMOUS_KEY, Constants.SALT_HASH,
					"https://api.example/gest/rest/api/", "categorias", args, false, CategoriaBO.class,
					1, false);
		}

		// respuesta is reused by all three calls, so each reply must be read before the next call
		// overwrites it. An empty or missing reply leaves activity.categorias as it was and the
		// spinner offers only "cualquiera".
		if (respuesta != null && respuesta.getRespuesta() != null && respuesta.getRespuesta().size() > 0) {
			activity.categorias = respuesta.getRespuesta();
			if (activity.categorias != null) {
				for (CategoriaBO categoria : activity.categorias) {
					// Entries with a null name are skipped, so a spinner position minus one
					// matches the index in activity.categorias only when every name is non-null.
					// The same holds for formats and genres.
					if (categoria.getNombre() != null) {
						categoriesNames.add(categoria.getNombre());
					}
				}
			}
		}

		if (usuario != null) {
			respuesta = CallServiceGet.callService(
					activity, Constants.SEPARATOR_PREFIX + usuario.getNick(),
					SessionManager.getPassSession(activity),
					"https://api.example/gest/rest/api/", "formatos", args, false, FormatoBO.class,
					1, false);
		} else {
			respuesta = CallServiceGet.callService(activity,
					Constants.ANONYMOUS_KEY, Constants.SALT_HASH,
					"https://api.example/gest/rest/api/", "formatos", args, false, FormatoBO.class,
					1, false);
		}

		if (respuesta != null && respuesta.getRespuesta() != null && respuesta.getRespuesta().size() > 0) {
			activity.formatos = respuesta.getRespuesta();
			if (activity.formatos != null) {
				for (FormatoBO formato : activity.formatos) {
					if (formato.getNombre() != null) {
						formatsNames.add(formato.getNombre());
					}
				}
			}
		}

		if (usuario != null) {
			respuesta = CallServiceGet.callService(
					activity, Constants.SEPARATOR_PREFIX + usuario.getNick(),
					SessionManager.getPassSession(activity),
					"https://api.example/gest/rest/api/", "generos", args, false, GeneroBO.class,
					1, false);
		} else {
			respuesta = CallServiceGet.callService(activity,
					Constants.ANONYMOUS_KEY, Constants.SALT_HASH,
					"https://api.example/gest/rest/api/", "generos", args, false, GeneroBO.class,
					1, false);
		}


		if (respuesta != null && respuesta.getRespuesta() != null && respuesta.getRespuesta().size() > 0) {
			activity.generos = respuesta.getRespuesta();
			if (activity.generos != null) {
				for (GeneroBO genero : activity.generos) {
					if (genero.getNombre() != null) {
						genresNames.add(genero.getNombre());
					}
				}
			}
		}

		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		// Every spinner uses the platform's simple item layout and dropdown layout, so each
		// adapter is built the same way.
		ArrayAdapter<String> dateAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, years);
		dateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		activity.spinnerAnio.setAdapter(dateAdapter);

		ArrayAdapter<String> categoriesAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, categoriesNames);
		categoriesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		activity.spinnerCategoria.setAdapter(categoriesAdapter);

		ArrayAdapter<String> formatsAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, formatsNames);
		formatsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		activity.spinnerFormato.setAdapter(formatsAdapter);

		ArrayAdapter<String> genresAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, genresNames);
		genresAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		activity.spinnerGenero.setAdapter(genresAdapter);

		// Guarded because onPreExecute creates the dialog only when none exists.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	protected final void onPreExecute() {
		// A dialog is created only if this task has none yet, so no second dialog is stacked on
		// the first.
		if (progressDialog == null) {
			progressDialog = ProgressDialog.show(activity, activity.getString(R.string.cargando), activity.getString(R.string.espere));
		}
	}

}
