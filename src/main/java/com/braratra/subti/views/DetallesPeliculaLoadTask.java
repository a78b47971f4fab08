/*
 * Fills the details screen from the TituloBO already held in activity.titulo, with no network
 * work. The constructor shows the shared progress dialog if none exists. onPostExecute sets each
 * text view and gives it an accessibility content description made of the localized field label, a
 * colon and the same value, then dismisses the dialog. activity.titulo must be set before execute,
 * because onPostExecute reads it without a null check.
 */
package com.braratra.subti.views;

import android.app.ProgressDialog;
import android.widget.TextView;

import com.braratra.subti.R;

import es.braratra.task.BaseAsyncTask;
import es.braratra.util.AppUtils;

public final class DetallesPeliculaLoadTask extends BaseAsyncTask {
	final DetallesPeliculaAct activity;
	
	DetallesPeliculaLoadTask(DetallesPeliculaAct activity) {
		this.activity = activity;
		
		if (this.activity.progressDialog == null) {
			this.activity.progressDialog = ProgressDialog.show(activity, activity.getString(R.string.cargando),
					activity.getString(R.string.espere));
		}
	}

	protected final Object doInBackground(Object[] params) {

		// Returns null at once; onPostExecute ignores its result argument.
		return null;
	}

	protected final void onPostExecute(Object result) {
		TextView titulo = (TextView) activity.findViewById(R.id.tv_titulo);
		titulo.setText(AppUtils.nullToEmpty(activity.titulo.getTitulo()));
		// Example: with a label string L and the title "Alien", the view shows "Alien" and its
		// content description reads "L: Alien".
		titulo.setContentDescription(activity.getString(R.string.titulo) + ": " + AppUtils.nullToEmpty(activity.titulo.getTitulo()));
		TextView director = (TextView) activity.findViewById(R.id.tv_director);
		director.setText(AppUtils.nullToEmpty(activity.titulo.getDirector()));
		director.setContentDescription(activity.getString(R.string.director) + ": " + AppUtils.nullToEmpty(activity.titulo.getDirector()));
		TextView actores = (TextView) activity.findViewById(R.id.tv_actores);
		actores.setText(AppUtils.nullToEmpty(activity.titulo.getActores()));
		actores.setContentDescription(activity.getString(R.string.actores) + ": " + AppUtils.nullToEmpty(activity.titulo.getActores()));
		TextView anio = (TextView) activity.findViewById(R.id.tv_anio);
		// The year goes through integerToString instead of nullToEmpty, because getAnio's value is
		// numeric rather than text.
		anio.setText(AppUtils.integerToString(activity.titulo.getAnio()));
		anio.setContentDescription(activity.getString(R.string.anio) + ": " + AppUtils.integerToString(activity.titulo.getAnio()));
		TextView pais = (TextView) activity.findViewById(R.id.tv_pais);
		pais.setText(AppUtils.nullToEmpty(activity.titulo.getPais()));
		pais.setContentDescription(activity.getString(R.string.pais) + ": " + AppUtils.nullToEmpty(activity.titulo.getPais()));
		TextView categoria = (TextView) activity.findViewById(R.id.tv_categoria);
		categoria.setText(AppUtils.nullToEmpty(activity.titulo.getCategoria()
				.getNombre()));
		categoria.setContentDescription(activity.getString(R.string.categoria) + ": " +
				AppUtils.nullToEmpty(activity.titulo.getCategoria().getNombre()));
		TextView genero = (TextView) activity.findViewById(R.id.tv_genero);
		genero.setText(AppUtils.nullToEmpty(activity.titulo.getGenero()));
		genero.setContentDescription(activity.getString(R.string.genero) + ": " + AppUtils.nullToEmpty(activity.titulo.getGenero()));
		TextView duracion = (TextView) activity.findViewById(R.id.tv_duracion);
		// duracion is in minutes, as in the fetch task: 95 shows "95 minutos".
		duracion.setText(AppUtils.integerToString(Integer.valueOf(activity.titulo.getDuracion().intValue())) + " " + activity.getString(R.string.minutos));
		// The duration's description repeats the minutes suffix, so a screen reader announces the
		// unit along with the number.
		duracion.setContentDescription(activity.getString(R.string.duracion) + ": " + AppUtils.integerToString(Integer.valueOf(activity.titulo.getDuracion().intValue()))
				+ " " + activity.getString(R.string.minutos));
		TextView sinopsis = (TextView) activity.findViewById(R.id.tv_sinopsis);
		sinopsis.setText(AppUtils.nullToEmpty(activity.titulo.getSinopsis()));
		sinopsis.setContentDescription(activity.getString(R.string.sinopsis) + ": " + AppUtils.nullToEmpty(activity.titulo.getSinopsis()));

		// The dialog is dismissed only if it is still showing, so a dialog already closed
		// elsewhere is left alone.
		if ((activity.progressDialog != null) && (activity.progressDialog.isShowing())) {
			activity.progressDialog.dismiss();
		}
	}

	protected final void onPreExecute() {

	}
}
