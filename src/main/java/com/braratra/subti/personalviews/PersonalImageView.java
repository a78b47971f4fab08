/*
 * ImageView that tints its own drawable with a colour picked by the saved sp_theme preference when
 * it is inflated with attributes; a missing value or -1 means theme 1.
 */
package com.braratra.subti.personalviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.braratra.subti.StyleableIds;

import es.braratra.util.PreferencesUtils;

public class PersonalImageView extends ImageView {

	public PersonalImageView(final Context context) {
		super(context);
	}

	public PersonalImageView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		this.applyThemeAttributes(context, attrs);
	}

	public PersonalImageView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		this.applyThemeAttributes(context, attrs);
	}

	private void applyThemeAttributes(final Context context, final AttributeSet attrs) {

		// referencing and using the styleable properties in our attrs.xml
		final TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.buttonAttrIds);

		final Integer theme = (Integer) PreferencesUtils.getPreference(context, "sp_theme", Integer.class);
		// Themes outside 1 to 5 match no case and leave the image as is.
		final int themeS = theme == null || theme.intValue() == -1 ? 1 : theme.intValue();

		// A view without an image in XML has nothing to tint.
		switch (this.getDrawable() == null ? 0 : themeS) {
			case 1:
				// The filter is set on the drawable, not on the view, so it affects only the
				// drawable present at inflation. An image set later arrives without it.
				this.getDrawable().setColorFilter(0xFF000000, PorterDuff.Mode.MULTIPLY); // Negro#000000
				break;

			case 2:
				this.getDrawable().setColorFilter(0xFF000000, PorterDuff.Mode.MULTIPLY); // Negro#000000

				break;

			case 3:
				// Multiplying by opaque white leaves the colours unchanged, so theme 3 shows the
				// image as drawn; the yellow used by theme 4 drops the blue channel.
				this.getDrawable().setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY); //Blanco #ffffff
				break;

			case 4:
				this.getDrawable().setColorFilter(0xFFFFFF00, PorterDuff.Mode.MULTIPLY); //Amarillo #ffff00
				break;

			case 5:
				this.getDrawable().setColorFilter(0xFF000000, PorterDuff.Mode.MULTIPLY); //Negro #000000
				break;
		}

		a.recycle();
	}
}
