/*
 * LinearLayout with no added behaviour and only the constructor that layout inflation uses.
 */
package es.braratra.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Fila de detalle de una lista.
 */
public class RowDetail extends LinearLayout {

	public RowDetail(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
