/*
 * Gives a LinearLayout a background, and for one flag a padding, chosen from the "sp_theme"
 * preference and boolean attributes set in layout XML. Both constructors that take an AttributeSet
 * call applyThemeAttributes after the superclass constructor has run. So when a flag matches, the
 * theme's background replaces any background given in the XML. The method reads the flags by
 * position from StyleableIds.layoutAttrIds, settles the theme number, and takes one branch per
 * theme.
 */
package com.braratra.subti.personalviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.braratra.subti.R;
import com.braratra.subti.StyleableIds;

import es.braratra.util.AppUtils;
import es.braratra.util.PreferencesUtils;

public class PersonalLinearLayout extends LinearLayout {
	
	/**
	 * With no AttributeSet there are no flags to read, so a view built through this constructor
	 * keeps the plain LinearLayout look.
	 */
	public PersonalLinearLayout(Context context) {
		super(context);
	}
	
    public PersonalLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyThemeAttributes(context, attrs);
	}
    public PersonalLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyThemeAttributes(context, attrs);
        
    }
    
    private void applyThemeAttributes(Context context, AttributeSet attrs){
    	// The getBoolean indices are positions in layoutAttrIds, so reordering that array changes
    	// which flag each variable holds. Unset flags read as false. Index 6 is not read here;
    	// PersonalRelativeLayout reads it as its bottom-bar flag.
    	TypedArray attributes = context.obtainStyledAttributes(attrs, StyleableIds.layoutAttrIds);
        boolean solidBackground = attributes.getBoolean(0, false);
        boolean shadowHeader = attributes.getBoolean(1, false);
        boolean topBar = attributes.getBoolean(2, false);
        boolean busqueda = attributes.getBoolean(3, false);
        boolean divider = attributes.getBoolean(4, false);
        boolean selectables = attributes.getBoolean(5, false);
        boolean botonHeader = attributes.getBoolean(7, false);
        // Assigned and used only in the selectables branches.
        int padding;
        
        Integer theme = (Integer) PreferencesUtils.getPreference(context, "sp_theme", Integer.class);
        // No stored theme falls back to the first one
        if(theme==null || theme==-1){
        	theme=1;
        }
        
        // Each case tests the flags in one fixed order: solidBackground, shadowHeader, topBar,
        // busqueda, divider, selectables, botonHeader. Only the first true flag applies; for
        // example, solidBackground and divider both true in theme 1 give just a white background.
        // With no true flag, or a theme number outside 1 to 5, the view keeps what XML gave it.
        switch(theme){
        case 1:
        	if(solidBackground){
	        	setBackgroundColor(getResources().getColor(R.color.white));
	        }else if(shadowHeader){
	        	// shadowHeader maps to the same drawable in every theme.
	        	setBackgroundResource(R.drawable.shape_shadow_cabecera);
	        }else if(topBar){
	        	setBackgroundResource(R.drawable.shape_top_bar);
	        }else if(busqueda){
	        	setBackgroundColor(getResources().getColor(R.color.grey_buscador));
	        }else if(divider){
	        	setBackgroundColor(getResources().getColor(R.color.separate_list_color));
	        }else if(selectables){
	        	setBackgroundResource(R.drawable.selector_white_black);
	        	// The 10 is in dp and AppUtils.dpToPx converts it to pixels for this display. The
	        	// same value goes on all four sides, replacing any padding from XML.
	        	padding = AppUtils.dpToPx(context, 10);
	        	setPadding(padding, padding, padding, padding);
	        }else if(botonHeader){
	        	setBackgroundResource(R.drawable.shape_btn_header_inf);
	        }
        	
        	break;
       case 2:
    	   if(solidBackground){
	        	setBackgroundColor(getResources().getColor(R.color.black));
	        }else if(shadowHeader){
	        	setBackgroundResource(R.drawable.shape_shadow_cabecera);
	        }else if(topBar){
	        	setBackgroundResource(R.drawable.shape_white);
	        }else if(busqueda){
	        	setBackgroundColor(getResources().getColor(R.color.white));
	        }else if(divider){
	        	setBackgroundColor(getResources().getColor(R.color.white));
	        }else if(selectables){
	        	setBackgroundResource(R.drawable.selector_black_white);
	        	padding = AppUtils.dpToPx(context, 10);
	        	setPadding(padding, padding, padding, padding);
	        }else if(botonHeader){
	        	setBackgroundResource(R.drawable.shape_white_border);
	        }
        	
        	break;
       case 3:
    	   if(solidBackground){
	        	setBackgroundColor(getResources().getColor(R.color.white));
	        }else if(shadowHeader){
	        	setBackgroundResource(R.drawable.shape_shadow_cabecera);
	        }else if(topBar){
	        	setBackgroundResource(R.drawable.shape_top_bar_b_n);
	        }else if(busqueda){
	        	setBackgroundColor(getResources().getColor(R.color.black));
	        }else if(divider){
	        	setBackgroundColor(getResources().getColor(R.color.black));
	        }else if(selectables){
	        	setBackgroundResource(R.drawable.selector_white_black);
	        	padding = AppUtils.dpToPx(context, 10);
	        	setPadding(padding, padding, padding, padding);
	        }else if(botonHeader){
	        	setBackgroundResource(R.drawable.shape_btn_header_b_n);
	        }
        	
        	break;
       case 4:
    	   if(solidBackground){
	        	setBackgroundColor(getResources().getColor(R.color.blue));
	        }else if(shadowHeader){
	        	setBackgroundResource(R.drawable.shape_shadow_cabecera);
	        }else if(topBar){
	        	setBackgroundResource(R.drawable.shape_top_bar_y_b);
	        }else if(busqueda){
	        	setBackgroundColor(getResources().getColor(R.color.yellow));
	        }else if(divider){
	        	setBackgroundColor(getResources().getColor(R.color.yellow));
	        }else if(selectables){
	        	setBackgroundResource(R.drawable.selector_y_b);
	        	padding = AppUtils.dpToPx(context, 10);
	        	setPadding(padding, padding, padding, padding);
	        }else if(botonHeader){
	        	setBackgroundResource(R.drawable.shape_btn_header_inf_y_b);
	        }
        	
        	break;
       case 5:   
    	   if(solidBackground){
	        	setBackgroundColor(getResources().getColor(R.color.white));
	        }else if(shadowHeader){
	        	setBackgroundResource(R.drawable.shape_shadow_cabecera);
	        }else if(topBar){
	        	// In theme 5, topBar and botonHeader share this drawable.
	        	setBackgroundResource(R.drawable.BARRA_DE_NAVEGACION);
	        }else if(busqueda){
	        	setBackgroundColor(getResources().getColor(R.color.SEARCHBAR));
	        }else if(divider){
	        	setBackgroundColor(getResources().getColor(R.color.COLOR_GRIS));
	        }else if(selectables){
	        	
	        	setBackgroundResource(R.drawable.selector_cat);
	        	padding = AppUtils.dpToPx(context, 10);
	        	setPadding(padding, padding, padding, padding);
	        }else if(botonHeader){
	        	setBackgroundResource(R.drawable.BARRA_DE_NAVEGACION);
	        }
        	break;
        	 
        }
        // All flags were copied into locals before the switch, so recycling here is safe for the
        // reads above. The TypedArray must not be read after this call.
        attributes.recycle();
    }
}
