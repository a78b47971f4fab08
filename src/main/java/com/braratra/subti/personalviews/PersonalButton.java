/*
 * Button that styles itself from the saved app theme when it is inflated from XML. Each
 * constructor that receives attributes reads five boolean style flags and the sp_theme preference,
 * then passes one drawable, text colour, horizontal padding and text size to applyStyle. The
 * context-only constructor skips all of this and keeps the platform look.
 */
package com.braratra.subti.personalviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

import com.braratra.subti.R;
import com.braratra.subti.StyleableIds;

import es.braratra.util.AppUtils;
import es.braratra.util.PreferencesUtils;

public class PersonalButton extends Button {

	public PersonalButton(final Context context) {
		super(context);
	}

	public PersonalButton(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		applyThemeAttributes(context, attrs);
	}

	public PersonalButton(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		applyThemeAttributes(context, attrs);
	}

	private void applyStyle(final int drawable, final int color, final int padding, final int textSize) {
		// Padding arrives in dp and is converted to pixels. Top and bottom padding are forced to
		// 0, so any vertical padding from XML is replaced. Text size is given in sp, so it follows
		// the user's font scale.
		int paddingPixels = AppUtils.dpToPx(this.getContext(), padding);
		setBackgroundResource(drawable);
		setTextColor(color);
		setPadding(paddingPixels, 0, paddingPixels, 0);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
	}

	private void applyThemeAttributes(final Context context, final AttributeSet attrs) {
		// Indexes follow the order of StyleableIds.buttonAttrIds: 0 header, 1 transparent, 2
		// default 20, 3 default 14, 4 shape. Reordering that array changes which flag each index
		// reads.
		final TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.buttonAttrIds);

		// Each flag defaults to false when the attribute is absent.
		boolean isTransparent = a.getBoolean(1, false);
		boolean isHeaderButton = a.getBoolean(0, false);
		boolean isDefaultButton20 = a.getBoolean(2, false);
		boolean isDefaultButton14 = a.getBoolean(3, false);
		boolean isShapeButton = a.getBoolean(4, false);

		// Theme codes 1 to 5 pick a palette; any other stored value matches no case and leaves the
		// button as inflated, though the TypedArray is still recycled below.
		Integer theme = (Integer)PreferencesUtils.getPreference(context, "sp_theme", Integer.class);
		// Sin tema guardado se usa el tema 1
		if(theme == null || theme == -1) {
			theme = 1;
		}

		switch (theme) {
		case 1:
			// Flags are tested in a fixed order: transparent, header, 20, 14, shape. The first one
			// set wins, so a button marked both header and shape gets the header style. With no
			// flag set nothing changes.
			if (isTransparent) {
				
				// The transparent flag gets no horizontal padding and 16 sp text. Every other
				// style uses 5 dp padding, except the theme 2 header, which uses 2.
				applyStyle(R.drawable.trasnparent, this.getResources().getColor(R.color.grey_font), 0, 16);
				
			} else if (isHeaderButton) {
				applyStyle(R.drawable.btn_header, this.getResources().getColor(R.color.white), 5, 16);

			} else if (isDefaultButton20) {
				applyStyle(R.drawable.btn_default, this.getResources().getColor(R.color.white), 5, 20);

			} else if (isDefaultButton14) {
				applyStyle(R.drawable.btn_default, this.getResources().getColor(R.color.white), 5, 14);

			} else if (isShapeButton) {
				applyStyle(R.drawable.shape_btn_avz, this.getResources().getColor(R.color.white), 5, 14);

			}
			break;

		// Theme 2 uses black text throughout, themes 3 and 5 use white, and theme 4 uses blue.
		case 2:
			if (isTransparent) {
				applyStyle(R.drawable.trasnparent, this.getResources().getColor(R.color.black), 0, 16);

			} else if (isHeaderButton) {
				applyStyle(R.drawable.btn_default_nb, this.getResources().getColor(R.color.black), 2, 16);

			} else if (isDefaultButton20) {
				applyStyle(R.drawable.btn_default_nb, this.getResources().getColor(R.color.black), 5, 20);

			} else if (isDefaultButton14) {
				applyStyle(R.drawable.btn_default_nb, this.getResources().getColor(R.color.black), 5, 14);

			} else if (isShapeButton) {
				applyStyle(R.drawable.shape_btn_avz_bn, this.getResources().getColor(R.color.black), 5, 14);
			}
			break;
		case 3:
			if (isTransparent) {
				applyStyle(R.drawable.trasnparent, this.getResources().getColor(R.color.white), 0, 16);

			} else if (isHeaderButton) {
				applyStyle(R.drawable.btn_header_b_n, this.getResources().getColor(R.color.white), 5, 16);

			} else if (isDefaultButton20) {
				applyStyle(R.drawable.btn_default_bn, this.getResources().getColor(R.color.white), 5, 20);

			} else if (isDefaultButton14) {
				applyStyle(R.drawable.btn_default_bn, this.getResources().getColor(R.color.white), 5, 14);

			} else if (isShapeButton) {
				applyStyle(R.drawable.shape_btn_avz, this.getResources().getColor(R.color.white), 5, 14);
			}
			break;
		case 4:
			if (isTransparent) {
				applyStyle(R.drawable.trasnparent, this.getResources().getColor(R.color.blue), 0, 16);

			} else if (isHeaderButton) {
				applyStyle(R.drawable.btn_header_y_b, this.getResources().getColor(R.color.blue), 5, 16);

			} else if (isDefaultButton20) {
				applyStyle(R.drawable.btn_default_yb, this.getResources().getColor(R.color.blue), 5, 20);

			} else if (isDefaultButton14) {
				applyStyle(R.drawable.btn_default_yb, this.getResources().getColor(R.color.blue), 5, 14);

			} else if (isShapeButton) {
				applyStyle(R.drawable.shape_btn_avz_yb, this.getResources().getColor(R.color.blue), 5, 14);
			}
			break;
		case 5:
			if (isTransparent) {
				applyStyle(R.drawable.COLOR_ROJO, this.getResources().getColor(R.color.white), 0, 16);

			} else if (isHeaderButton) {
				applyStyle(R.drawable.trasnparent, this.getResources().getColor(R.color.white), 5, 16);

			} else if (isDefaultButton20) {
				applyStyle(R.drawable.btn_default_cat, this.getResources().getColor(R.color.white), 5, 20);

			} else if (isDefaultButton14) {
				applyStyle(R.drawable.btn_default_cat, this.getResources().getColor(R.color.white), 5, 14);

			} else if (isShapeButton) {
				applyStyle(R.drawable.shape_btn_avz_cat, this.getResources().getColor(R.color.white), 5, 14);
			}
			break;
		}

		// Recycling returns the TypedArray to the shared pool, so it must not be read after this.
		a.recycle();
	}
}
