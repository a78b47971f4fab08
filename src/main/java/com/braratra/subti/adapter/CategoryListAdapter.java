/*
 * Binds each TituloCategoriaBO to a row showing its type's name and its title count. Each row gets
 * a CategoryClickListener built from this adapter and the row's category. The fields other than
 * layoutRes are package-visible because that listener receives the whole adapter, not copies of
 * them.
 */
package com.braratra.subti.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.braratra.subti.R;
import com.braratra.subti.bo.BusquedaAvanzadaBO;
import com.braratra.subti.bo.TituloCategoriaBO;

import es.braratra.controller.AppController;

import java.util.List;

/**
 * Lists the categories with their number of titles. A tap on a row opens its titles through
 * CategoryClickListener, online or local depending on state.
 */
public final class CategoryListAdapter extends ArrayAdapter<TituloCategoriaBO> {

	final Activity activity;
	private final int layoutRes;
	final AppController navigator;
	final Integer checkFilter;
	final String conFilter;
	final Integer state;
	final BusquedaAvanzadaBO advancedSearch;

	public CategoryListAdapter(Activity activity, int layoutRes, List<TituloCategoriaBO> categories, AppController navigator, Integer checkFilter, String conFilter, Integer state, BusquedaAvanzadaBO advancedSearch) {
		super(activity, layoutRes, categories);
		this.activity = activity;
		this.layoutRes = layoutRes;
		this.navigator = navigator;
		this.checkFilter = checkFilter;
		this.conFilter = conFilter;
		this.state = state;
		this.advancedSearch = advancedSearch;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Reuses the recycled row when the list offers one and inflates layoutRes otherwise.
		// attachToRoot is false because the ListView adds the row itself.
		View row = convertView != null ? convertView : activity.getLayoutInflater().inflate(layoutRes, parent, false);
		TituloCategoriaBO category = getItem(position);
		((TextView) row.findViewById(R.id.tv_categoria)).setText(category.getTipotitulo().getNombre());
		((TextView) row.findViewById(R.id.tv_num_titulos)).setText(String.valueOf(category.getNumTitulos()));
		// A fresh listener is set on every bind because a recycled row still carries the listener
		// of the category it showed before.
		row.setOnClickListener(new CategoryClickListener(this, category));
		return row;
	}
}
