/*
 * Binds each TituloBO to a row with its title and attaches a MovieClickListener. The listener
 * reads activity, navigator and state back from this adapter, which is why those fields are
 * package-visible.
 */
package com.braratra.subti.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.braratra.subti.R;
import com.braratra.subti.bo.TituloBO;

import es.braratra.controller.AppController;

import java.util.List;

/**
 * Lists titles. A tap on a row opens its details: online in ESTADO_INACTIVO, local otherwise.
 */
public final class MoviesListAdapter extends ArrayAdapter<TituloBO> {

	final Activity activity;
	private final int layoutRes;
	final AppController navigator;
	final Integer state;
	/**
	 * Shows each title's category under it, for lists that mix categories.
	 */
	private final boolean showCategory;

	public MoviesListAdapter(Activity activity, int layoutRes, List<TituloBO> titulos, AppController navigator, Integer state, boolean showCategory) {
		super(activity, layoutRes, titulos);
		this.activity = activity;
		this.layoutRes = layoutRes;
		this.navigator = navigator;
		this.state = state;
		this.showCategory = showCategory;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Reuses the recycled row when there is one and inflates layoutRes otherwise, without
		// attaching it to parent.
		View row = convertView != null ? convertView : activity.getLayoutInflater().inflate(layoutRes, parent, false);
		TituloBO titulo = getItem(position);
		((TextView) row.findViewById(R.id.tv_titulo)).setText(titulo.getTitulo());
		// The category line is filled and made visible only when showCategory is on and the title
		// actually has a category.
		if (showCategory && titulo.getCategoria() != null) {
			TextView categoria = (TextView) row.findViewById(R.id.tv_categoria);
			categoria.setText(titulo.getCategoria().getNombre());
			categoria.setVisibility(View.VISIBLE);
		}
		// A new listener per bind, so a recycled row opens the title it now shows and not the one
		// it showed before.
		row.setOnClickListener(new MovieClickListener(this, titulo));
		return row;
	}
}
