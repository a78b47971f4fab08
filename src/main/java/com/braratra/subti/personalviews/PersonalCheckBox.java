/*
 * CheckBox that sets its label colour from the saved app theme when inflated from XML with
 * attributes. It reads a principal flag and a secondary flag, then reads the sp_theme preference,
 * where a missing value or -1 means theme 1. Every styled case uses cb_selector for the box; only
 * the text colour differs between themes and flags.
 */
package com.braratra.subti.personalviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.braratra.subti.R;
import com.braratra.subti.StyleableIds;

import es.braratra.util.PreferencesUtils;

public class PersonalCheckBox extends CheckBox {

	/**
	 * Without attributes no theme is applied, so the platform text colour and box remain.
	 */
	public PersonalCheckBox(final Context context) {
		super(context);
	}

	public PersonalCheckBox(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		applyThemeAttributes(context, attrs);
	}

	public PersonalCheckBox(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		applyThemeAttributes(context, attrs);
	}

	private void applyThemeAttributes(final Context context, final AttributeSet attrs) {

		// Index 0 is the principal flag and index 1 the secondary flag, per
		// StyleableIds.checkBoxAttrIds. When both are set, principal wins.
		final TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.checkBoxAttrIds);
		boolean isPrincipal = a.getBoolean(0, false);
		boolean isSecondary = a.getBoolean(1, false);

		// If the stored value were not an Integer, this cast would throw ClassCastException.
		Integer theme = (Integer)PreferencesUtils.getPreference(context, "sp_theme", Integer.class);
		// Sin tema guardado se usa el tema 1
		if(theme == null || theme == -1) {
			theme = 1;
		}

		switch (theme) {
		case 1:
			// Neither flag set leaves the view untouched, as does a theme outside 1 to 5.
			if (isPrincipal) {

				// Themes 1, 3 and 5 give principal white and secondary black; theme 2 reverses
				// this, and theme 4 uses blue and yellow.
				this.setTextColor(this.getResources().getColor(R.color.white));
				this.setButtonDrawable(R.drawable.cb_selector);
			} else if (isSecondary) {
				this.setTextColor(this.getResources().getColor(R.color.black));
				this.setButtonDrawable(R.drawable.cb_selector);
			}

			break;

		case 2:
			if (isPrincipal) {
				this.setTextColor(this.getResources().getColor(R.color.black));
				this.setButtonDrawable(R.drawable.cb_selector);
			} else if (isSecondary) {

				this.setTextColor(this.getResources().getColor(R.color.white));
				this.setButtonDrawable(R.drawable.cb_selector);
			}

			break;
		case 3:
			if (isPrincipal) {
				this.setTextColor(this.getResources().getColor(R.color.white));
				this.setButtonDrawable(R.drawable.cb_selector);
			} else if (isSecondary) {
				this.setTextColor(this.getResources().getColor(R.color.black));
				this.setButtonDrawable(R.drawable.cb_selector);
			}
			break;
		case 4:
			if (isPrincipal) {
				this.setTextColor(this.getResources().getColor(R.color.blue));
				this.setButtonDrawable(R.drawable.cb_selector);
			} else if (isSecondary) {
				this.setTextColor(this.getResources().getColor(R.color.yellow));
				this.setButtonDrawable(R.drawable.cb_selector);
			}
			break;
		case 5:
			if (isPrincipal) {
				this.setTextColor(this.getResources().getColor(R.color.white));
				this.setButtonDrawable(R.drawable.cb_selector);
			} else if (isSecondary) {
				this.setTextColor(this.getResources().getColor(R.color.black));
				this.setButtonDrawable(R.drawable.cb_selector);
			}
			break;
		}

		// The array is recycled on every path, including unknown themes, because it comes from a
		// shared pool.
		a.recycle();
	}
}
