/*
 * Fills the movie details screen from the activity's titulo, all of it in onPostExecute, since
 * doInBackground returns at once. LoadHuellasTask starts this task, and it ends by dismissing the
 * progress dialog that task opened on the activity.
 */
package com.braratra.subti.views;

import android.widget.TextView;

import com.braratra.subti.R;

import es.braratra.task.BaseAsyncTask;
import es.braratra.util.AppUtils;

public final class ShowDetallesTask extends BaseAsyncTask {
    final DetallesPeliculaLocalAct activity;
    ShowDetallesTask(DetallesPeliculaLocalAct activity) {
        this.activity = activity;
    }

    @Override
    protected final void onPreExecute() {
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        // The same title text feeds the header, the window title and tv_titulo.
        this.activity.setupHeader(AppUtils.nullToEmpty(this.activity.titulo.getTitulo()));
        this.activity.setTitle(AppUtils.nullToEmpty(this.activity.titulo.getTitulo()));
        TextView titulo = (TextView) this.activity.findViewById(R.id.tv_titulo);
        titulo.setText(AppUtils.nullToEmpty(this.activity.titulo.getTitulo()));
        // Each field also gets a content description made of the localized label, ": " and the
        // value, so a screen reader announces which field it is reading, such as the director
        // label followed by the director's name.
        titulo.setContentDescription(this.activity.getString(R.string.titulo) + ": " + AppUtils.nullToEmpty(this.activity.titulo.getTitulo()));
        TextView director = (TextView) this.activity.findViewById(R.id.tv_director);
        director.setText(AppUtils.nullToEmpty(this.activity.titulo.getDirector()));
        director.setContentDescription(this.activity.getString(R.string.director) + ": " + AppUtils.nullToEmpty(this.activity.titulo.getDirector()));
        TextView actores = (TextView) this.activity.findViewById(R.id.tv_actores);
        actores.setText(AppUtils.nullToEmpty(this.activity.titulo.getActores()));
        actores.setContentDescription(this.activity.getString(R.string.actores) + ": " + AppUtils.nullToEmpty(this.activity.titulo.getActores()));
        TextView anio = (TextView) this.activity.findViewById(R.id.tv_anio);
        // Year and duration are Integers, so they go through integerToString rather than
        // nullToEmpty.
        anio.setText(AppUtils.integerToString(this.activity.titulo.getAnio()));
        anio.setContentDescription(this.activity.getString(R.string.anio) + ": " + AppUtils.integerToString(this.activity.titulo.getAnio()));
        TextView pais = (TextView) this.activity.findViewById(R.id.tv_pais);
        pais.setText(AppUtils.nullToEmpty(this.activity.titulo.getPais()));
        pais.setContentDescription(this.activity.getString(R.string.pais) + ": " + AppUtils.nullToEmpty(this.activity.titulo.getPais()));
        TextView categoria = (TextView) this.activity.findViewById(R.id.tv_categoria);
        // getCategoria() is dereferenced without a check, so the title must carry a category at
        // this point.
        categoria.setText(AppUtils.nullToEmpty(this.activity.titulo.getCategoria().getNombre()));
        categoria.setContentDescription(this.activity.getString(R.string.categoria) + ": " + AppUtils.nullToEmpty(this.activity.titulo.getCategoria().getNombre()));
        TextView genero = (TextView) this.activity.findViewById(R.id.tv_genero);
        genero.setText(AppUtils.nullToEmpty(this.activity.titulo.getGenero()));
        genero.setContentDescription(this.activity.getString(R.string.genero) + ": " + AppUtils.nullToEmpty(this.activity.titulo.getGenero()));
        TextView duracion = (TextView) this.activity.findViewById(R.id.tv_duracion);
        // Duration is read with intValue, so it must be set; a value of 95 shows as "95" followed
        // by a space and the localized minutes word.
        duracion.setText(AppUtils.integerToString(Integer.valueOf(this.activity.titulo.getDuracion().intValue())) + " " + this.activity.getString(R.string.minutos));
        duracion.setContentDescription(this.activity.getString(R.string.duracion) + ": " + AppUtils.integerToString(Integer.valueOf(this.activity.titulo.getDuracion().intValue())) + " " + this.activity.getString(R.string.minutos));
        TextView sinopsis = (TextView) this.activity.findViewById(R.id.tv_sinopsis);
        sinopsis.setText(AppUtils.nullToEmpty(this.activity.titulo.getSinopsis()));
        sinopsis.setContentDescription(this.activity.getString(R.string.sinopsis) + ": " + AppUtils.nullToEmpty(this.activity.titulo.getSinopsis()));
        // The dialog is dismissed last, after every field is filled, and only if LoadHuellasTask
        // left one showing.
        if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
            this.activity.progressDialog.dismiss();
        }
    }
}
