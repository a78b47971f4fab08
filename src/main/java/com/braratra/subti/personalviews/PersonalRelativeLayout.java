/*
 * Themes a RelativeLayout's background and padding from the "sp_theme" preference and four boolean
 * XML flags. It reads the same StyleableIds.layoutAttrIds array that PersonalLinearLayout uses. As
 * there, the constructors that take attributes apply the theme after the superclass constructor,
 * and a theme of null or -1 becomes 1. In each theme the first true flag among solidBackground,
 * shadowHeader, topBar and bottomBar sets the look. Both bar flags also set padding.
 */
package com.braratra.subti.personalviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.braratra.subti.R;
import com.braratra.subti.StyleableIds;

import es.braratra.util.AppUtils;
import es.braratra.util.PreferencesUtils;

public class PersonalRelativeLayout extends RelativeLayout {
	
	/**
	 * No attributes means no flags, so this constructor applies no theme.
	 */
	public PersonalRelativeLayout(Context context) {
		super(context);
	}
	
    public PersonalRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyThemeAttributes(context, attrs);
	}
    public PersonalRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyThemeAttributes(context, attrs);
        
    }
    
    private void applyThemeAttributes(Context context, AttributeSet attrs){
    	TypedArray attributes = context.obtainStyledAttributes(attrs, StyleableIds.layoutAttrIds);
        boolean solidBackground = attributes.getBoolean(0, false);
        boolean shadowHeader = attributes.getBoolean(1, false);
        boolean topBar = attributes.getBoolean(2, false);
        // Only indices 0, 1, 2 and 6 are read. Indices 3, 4, 5 and 7 are the linear layout's
        // busqueda, divider, selectables and botonHeader flags and have no effect on this view.
        boolean bottomBar = attributes.getBoolean(6, false);
        
        Integer theme = (Integer) PreferencesUtils.getPreference(context, "sp_theme", Integer.class);
        int padding;
        
        // No stored theme falls back to the first one
        if(theme==null || theme==-1){
        	theme=1;
        }
        
        // A theme number outside 1 to 5 matches no case, so the background and padding from XML
        // stay in place.
        switch(theme){
        case 1:
        	if(solidBackground){
	        	setBackgroundColor(getResources().getColor(R.color.white));
	        }else if(shadowHeader){
	        	setBackgroundResource(R.drawable.shape_shadow_cabecera);
	        }else if(topBar){
	        	setBackgroundResource(R.drawable.shape_top_bar);
	        	// In every theme, topBar and bottomBar get the same background and differ only in
	        	// padding: 5dp on each side here, 2dp for bottomBar. Each is converted with
	        	// AppUtils.dpToPx and replaces any XML padding.
	        	padding = AppUtils.dpToPx(context, 5);
	        	setPadding(padding, padding, padding, padding);
	        }else if(bottomBar){
	        	setBackgroundResource(R.drawable.shape_top_bar);
	        	padding = AppUtils.dpToPx(context, 2);
	        	setPadding(padding, padding, padding, padding);
	        }
        	
        	break;
       case 2:
    	   if(solidBackground){
	        	setBackgroundColor(getResources().getColor(R.color.black));
	        }else if(shadowHeader){
	        	setBackgroundResource(R.drawable.shape_shadow_cabecera);
	        }else if(topBar){
	        	setBackgroundResource(R.drawable.shape_white);
	        	padding = AppUtils.dpToPx(context, 5);
	        	setPadding(padding, padding, padding, padding);
	        }else if(bottomBar){
	        	setBackgroundResource(R.drawable.shape_white);
	        	padding = AppUtils.dpToPx(context, 2);
	        	setPadding(padding, padding, padding, padding);
	        }
        	
        	break;
       case 3:
    	   if(solidBackground){
	        	setBackgroundColor(getResources().getColor(R.color.white));
	        }else if(shadowHeader){
	        	setBackgroundResource(R.drawable.shape_shadow_cabecera);
	        }else if(topBar){
	        	setBackgroundResource(R.drawable.shape_top_bar_b_n);
	        	padding = AppUtils.dpToPx(context, 5);
	        	setPadding(padding, padding, padding, padding);
	        }else if(bottomBar){
	        	setBackgroundResource(R.drawable.shape_top_bar_b_n);
	        	padding = AppUtils.dpToPx(context, 2);
	        	setPadding(padding, padding, padding, padding);
	        }
        	
        	break;
       case 4:
    	   if(solidBackground){
	        	setBackgroundColor(getResources().getColor(R.color.blue));
	        }else if(shadowHeader){
	        	setBackgroundResource(R.drawable.shape_shadow_cabecera);
	        }else if(topBar){
	        	setBackgroundResource(R.drawable.shape_top_bar_y_b);
	        	padding = AppUtils.dpToPx(context, 5);
	        	setPadding(padding, padding, padding, padding);
	        }else if(bottomBar){
	        	setBackgroundResource(R.drawable.shape_top_bar_y_b);
	        	padding = AppUtils.dpToPx(context, 2);
	        	setPadding(padding, padding, padding, padding);
	        }
        	
        	break;
       case 5:   
    	   if(solidBackground){
	        	setBackgroundColor(getResources().getColor(R.color.white));
	        }else if(shadowHeader){
	        	setBackgroundResource(R.drawable.shape_shadow_cabecera);
	        }else if(topBar){
	        	setBackgroundResource(R.drawable.BARRA_DE_NAVEGACION);
	        	padding = AppUtils.dpToPx(context, 5);
	        	setPadding(padding, padding, padding, padding);
	        }else if(bottomBar){
	        	setBackgroundResource(R.drawable.BARRA_DE_NAVEGACION);
	        	padding = AppUtils.dpToPx(context, 2);
	        	setPadding(padding, padding, padding, padding);
	        }
        	break;
        		 
        }
        
        // Every flag is already held in a local, so the TypedArray is released only after the
        // switch and is not touched again.
        attributes.recycle();
    }
}
