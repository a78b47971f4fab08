/*
 * Holds the language, title and detail views of one subtitle row.
 */
package com.braratra.subti.adapter;

import android.widget.TextView;

import es.braratra.ui.widget.RowDetail;

public final class SubtitleRowHolder {

    public TextView languageView;

    public TextView titleView;

    public RowDetail detail;

}
