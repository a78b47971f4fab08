/*
 * Holds references to one product row's views in package-private fields and has no behaviour of
 * its own.
 */
package com.braratra.subti.adapter;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row views of a product, kept in the row's tag by ProductListAdapter.
 */
final class ProductViewHolder {

	TextView titleView;

	TextView languageView;

	TextView formatView;

	Button actionButton;

	CheckBox checkBox;

	LinearLayout container;

}
