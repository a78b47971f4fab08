package com.braratra.subti.views;

import android.widget.TextView;

import com.braratra.subti.R;

import es.braratra.task.BaseAsyncTask;
import es.braratra.util.AppUtils;

/**
 * Fills the detail views from the activity's titulo; all of the work runs in onPostExecute on the
 * UI thread.
 */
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
        // There is no background work.
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        // nullToEmpty shows null text fields as empty strings.
        this.activity.setupHeader(AppUtils.nullToEmpty(this.activity.titulo.getTitulo()));
        this.activity.setTitle(AppUtils.nullToEmpty(this.activity.titulo.getTitulo()));
        TextView textView = (TextView) this.activity.findViewById(R.id.tv_titulo);
        textView.setText(AppUtils.nullToEmpty(this.activity.titulo.getTitulo()));
        // Each content description puts the field label before the value for screen readers, e.g.
        // label "Director" and value "X" give "Director: X".
        textView.setContentDescription(String.valueOf(this.activity.getString(R.string.titulo)) + ": " + AppUtils.nullToEmpty(this.activity.titulo.getTitulo()));
        TextView textView2 = (TextView) this.activity.findViewById(R.id.tv_director);
        textView2.setText(AppUtils.nullToEmpty(this.activity.titulo.getDirector()));
        textView2.setContentDescription(String.valueOf(this.activity.getString(R.string.director)) + ": " + AppUtils.nullToEmpty(this.activity.titulo.getDirector()));
        TextView textView3 = (TextView) this.activity.findViewById(R.id.tv_actores);
        textView3.setText(AppUtils.nullToEmpty(this.activity.titulo.getActores()));
        textView3.setContentDescription(String.valueOf(this.activity.getString(R.string.actores)) + ": " + AppUtils.nullToEmpty(this.activity.titulo.getActores()));
        TextView textView4 = (TextView) this.activity.findViewById(R.id.tv_anio);
        textView4.setText(AppUtils.integerToString(this.activity.titulo.getAnio()));
        textView4.setContentDescription(String.valueOf(this.activity.getString(R.string.anio)) + ": " + AppUtils.integerToString(this.activity.titulo.getAnio()));
        TextView textView5 = (TextView) this.activity.findViewById(R.id.tv_pais);
        textView5.setText(AppUtils.nullToEmpty(this.activity.titulo.getPais()));
        textView5.setContentDescription(String.valueOf(this.activity.getString(R.string.pais)) + ": " + AppUtils.nullToEmpty(this.activity.titulo.getPais()));
        TextView textView6 = (TextView) this.activity.findViewById(R.id.tv_categoria);
        // getCategoria() is not null-checked, so titulo must carry a category when this runs.
        textView6.setText(AppUtils.nullToEmpty(this.activity.titulo.getCategoria().getNombre()));
        textView6.setContentDescription(String.valueOf(this.activity.getString(R.string.categoria)) + ": " + AppUtils.nullToEmpty(this.activity.titulo.getCategoria().getNombre()));
        TextView textView7 = (TextView) this.activity.findViewById(R.id.tv_genero);
        textView7.setText(AppUtils.nullToEmpty(this.activity.titulo.getGenero()));
        textView7.setContentDescription(String.valueOf(this.activity.getString(R.string.genero)) + ": " + AppUtils.nullToEmpty(this.activity.titulo.getGenero()));
        TextView textView8 = (TextView) this.activity.findViewById(R.id.tv_duracion);
        // getDuracion() must not be null; e.g. 95 is shown as "95 " followed by the minutos
        // string.
        textView8.setText(String.valueOf(AppUtils.integerToString(Integer.valueOf(this.activity.titulo.getDuracion().intValue()))) + " " + this.activity.getString(R.string.minutos));
        textView8.setContentDescription(String.valueOf(this.activity.getString(R.string.duracion)) + ": " + AppUtils.integerToString(Integer.valueOf(this.activity.titulo.getDuracion().intValue())) + " " + this.activity.getString(R.string.minutos));
        TextView textView9 = (TextView) this.activity.findViewById(R.id.tv_sinopsis);
        textView9.setText(AppUtils.nullToEmpty(this.activity.titulo.getSinopsis()));
        textView9.setContentDescription(String.valueOf(this.activity.getString(R.string.sinopsis)) + ": " + AppUtils.nullToEmpty(this.activity.titulo.getSinopsis()));
        // Dismisses the dialog that LoadHuellasTask opened, which ends the loading sequence.
        if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
            this.activity.progressDialog.dismiss();
        }
    }
}
