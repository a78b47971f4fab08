/*
 * Presents several adapters as one list, each section preceded by a header row drawn by a
 * HeaderListAdapter. Positions are mapped by walking the sections in insertion order and
 * subtracting each section's item count plus one for its header. Headers get view type 0 and each
 * section gets its own range of types after that, so a recycled view is only handed back to the
 * adapter that made it.
 */
package com.braratra.subti.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;

import com.braratra.subti.R;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * Adaptador que agrupa varios adaptadores en secciones, cada una precedida de su cabecera.
 *
 */
public final class SectionedListAdapter extends BaseAdapter {

	public final HeaderListAdapter headerAdapter;
	
	/**
	 * Insertion order fixes both the position order and the header index used in getView.
	 */
	public final Map<String, Adapter> sections = new LinkedHashMap<String, Adapter>();	


/**
 * Construye el adaptador asignando una cabecera
 */
	public SectionedListAdapter(Activity context, List<String> sections) {
		this.headerAdapter = new HeaderListAdapter(context, R.layout.row_header_productos, sections);
	}

	public final HeaderListAdapter getHeaderAdapter() {
		return headerAdapter;
	}
	/**
	 * Anade una seccion, tiene un adaptador para rellenar cada item y un id para identificar la cabecera
	 */
	public final void addSection(String section, Adapter adapter)
	{	
		this.headerAdapter.add(section);
		this.sections.put(section, adapter);
	}
	
	@Override public final int getCount() 
	{
		int total = 0;
		for(Adapter adapter : this.sections.values())
			total += adapter.getCount() + 1;
		return total;
	}

	@Override public final Object getItem(int position) 
	{
		for(String section : this.sections.keySet())
		{
			Adapter adapter = sections.get(section);
			int size = adapter.getCount() + 1;

			if(position == 0) return section;
			// With sections of 2 and 3 items, position 4 passes the first section (size 3),
			// becomes 1, and maps to item 0 of the second section.
			if(position < size) return adapter.getItem(position - 1);

			position -= size;
		}
		return null;
	}

	@Override public final long getItemId(int position) 
	{
		return position;
	}

	@Override public final int getViewTypeCount() 
	{
		int total = 1; // tipo de las cabeceras
		for(Adapter adapter : this.sections.values())
			total += adapter.getViewTypeCount();
		return total;
	}

	@Override public final int getItemViewType(int position) 
	{
		int type = 1;
		for(String section : this.sections.keySet())
		{
			Adapter adapter = sections.get(section);
			int size = adapter.getCount() + 1;

			if(position == 0) return 0;
			// The second section's types start after the first's, at 1 plus the first adapter's
			// type count.
			if(position < size) return type + adapter.getItemViewType(position - 1);

			position -= size;
			type += adapter.getViewTypeCount();
		}
		return -1;
	}

	@Override public final boolean isEnabled(int position) 
	{
		// Headers, which have type 0, cannot be clicked.
		return (getItemViewType(position) != 0);
	}

	@Override public final View getView(int position, View convertView, ViewGroup parent) 
	{
		int sectionnum = 0;
		for(String section : this.sections.keySet()) 
		{
			Adapter adapter = sections.get(section);
			int size = adapter.getCount() + 1;

			// The header view comes from headerAdapter at this section's index.
			if(position == 0) return headerAdapter.getView(sectionnum, convertView, parent);
			if(position < size) return adapter.getView(position - 1, convertView, parent);

			position -= size;
			sectionnum++;
		}
		return null;
	}	
}
