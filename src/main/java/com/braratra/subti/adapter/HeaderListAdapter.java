/*
 * ArrayAdapter of header strings. removeHeader deletes the first entry equal to the given string
 * through ArrayAdapter.remove, which also notifies the list.
 */
package com.braratra.subti.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Section headers of SectionedListAdapter, one text row each.
 */
public final class HeaderListAdapter extends ArrayAdapter<String> {

	public HeaderListAdapter(Context context, int layoutRes, List<String> headers) {
		super(context, layoutRes, headers);
	}

	public final void removeHeader(String header) {
		remove(header);
	}
}
