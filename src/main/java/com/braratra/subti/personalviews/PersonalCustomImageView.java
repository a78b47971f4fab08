/*
 * Image widget built on CustomImageView that tints its inner image with a colour chosen by the
 * saved sp_theme preference. A missing value or -1 counts as theme 1, and values outside 1 to 5
 * leave the image untinted.
 */
package com.braratra.subti.personalviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

import com.braratra.subti.StyleableIds;

import es.braratra.util.PreferencesUtils;
import es.braratra.widget.image.CustomImageView;

public class PersonalCustomImageView extends CustomImageView {

    public PersonalCustomImageView(final Context context) {
	super(context);
    }


    public PersonalCustomImageView(final Context context, final AttributeSet attrs) {
	super(context, attrs);
	this.applyThemeAttributes(context, attrs);
    }


    public PersonalCustomImageView(final Context context, final AttributeSet attrs, final int defStyle) {
	super(context, attrs, defStyle);
	this.applyThemeAttributes(context, attrs);
    }


    private void applyThemeAttributes(final Context context, final AttributeSet attrs) {

	// referencing and using the styleable properties in our attrs.xml
	final TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.buttonAttrIds);

	final Integer theme = (Integer) PreferencesUtils.getPreference(context, "sp_theme", Integer.class);
	final int themeS = theme == null || theme.intValue() == -1 ? 1 : theme.intValue();

	switch (themeS) {
	    case 1:
		// Both the inner view and its drawable must exist, otherwise the theme is skipped without
		// notice. Theme 1 filters the drawable itself, while themes 2 to 5 set the filter on the
		// ImageView.
		if(this.getImageView()!=null && this.getImageView().getDrawable()!=null){
		    // MULTIPLY with opaque black zeroes every colour channel and keeps the image's alpha,
		    // leaving a black silhouette. White leaves colours unchanged, and yellow keeps red and
		    // green but removes blue.
		    this.getImageView().getDrawable().setColorFilter(0xFF000000, PorterDuff.Mode.MULTIPLY); // Negro#000000
		}
		break;

	    case 2:
		if(this.getImageView()!=null && this.getImageView().getDrawable()!=null){
		    this.getImageView().setColorFilter(0xFF000000, PorterDuff.Mode.MULTIPLY); // Negro#000000
		}

		break;

	    case 3:
		if(this.getImageView()!=null && this.getImageView().getDrawable()!=null){
		    this.getImageView().setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY); //Blanco #ffffff
		}

		break;

	    case 4:
		if(this.getImageView()!=null && this.getImageView().getDrawable()!=null){
		    this.getImageView().setColorFilter(0xFFFFFF00, PorterDuff.Mode.MULTIPLY); //Amarillo #ffff00
		}
		break;
	    case 5:
		if(this.getImageView()!=null && this.getImageView().getDrawable()!=null){
		    this.getImageView().setColorFilter(0xFF000000, PorterDuff.Mode.MULTIPLY); //Negro #000000
		}
		break;
	}

	a.recycle();
    }
}
