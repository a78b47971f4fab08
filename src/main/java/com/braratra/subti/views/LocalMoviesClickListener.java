/*
 * Starts a new LocalMoviesLoadTask on every click, which reloads titles from the local database
 * into the list screen.
 */
package com.braratra.subti.views;

import android.view.View;

final class LocalMoviesClickListener implements View.OnClickListener {

	final ListadoPeliculasLocalAct activity;

	LocalMoviesClickListener(final ListadoPeliculasLocalAct activity) {

		this.activity = activity;

	}

	@Override
	public final void onClick(final View v) {

		(new LocalMoviesLoadTask(this.activity)).execute();

	}

}
