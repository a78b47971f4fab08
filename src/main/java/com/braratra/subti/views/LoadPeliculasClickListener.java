/*
 * Each click on the bound view starts a new MoviesPageTask for the movie list activity.
 */
package com.braratra.subti.views;

import android.view.View;

final class LoadPeliculasClickListener implements View.OnClickListener {
    final ListadoPeliculasAct activity;
    LoadPeliculasClickListener(ListadoPeliculasAct activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        new MoviesPageTask(this.activity).execute();
    }
}
