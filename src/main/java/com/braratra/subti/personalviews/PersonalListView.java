/*
 * Sets a ListView's divider from the "sp_theme" preference when the XML flag at index 0 of
 * StyleableIds.listViewAttrIds is true. Only the constructors that take an AttributeSet run
 * applyThemeAttributes. Themes 1 to 5 each pick their own divider drawable. Any other theme
 * number, or an unset flag, leaves the default divider.
 */
package com.braratra.subti.personalviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ListView;

import com.braratra.subti.R;
import com.braratra.subti.StyleableIds;

import es.braratra.util.AppUtils;
import es.braratra.util.PreferencesUtils;

public class PersonalListView extends ListView {
	public PersonalListView(Context context) {
		super(context);
	}
	
    public PersonalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyThemeAttributes(context, attrs);
	}
    public PersonalListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyThemeAttributes(context, attrs);
        
    }
    
    private void applyThemeAttributes(Context context, AttributeSet attrs){
    	TypedArray attributes = context.obtainStyledAttributes(attrs, StyleableIds.listViewAttrIds);
        boolean divider = attributes.getBoolean(0, false);
        
        Integer theme = (Integer) PreferencesUtils.getPreference(context, "sp_theme", Integer.class);
        // No stored theme falls back to the first one
        if(theme==null|| theme==-1){
        	theme=1;
        }
        
        switch(theme){
        case 1:
	        if(divider){
	        	setDivider(getResources().getDrawable(R.drawable.separate_list_color));
	        	// setDividerHeight has to follow setDivider, because setting a divider takes the
	        	// drawable's intrinsic height. This call fixes the height at 1dp converted to
	        	// pixels.
	        	setDividerHeight(AppUtils.dpToPx(getContext(), 1));
	        }
        	break;
       case 2:
	        if(divider){
	        	setDivider(getResources().getDrawable(R.drawable.separate_list_color_white));
	        	setDividerHeight(AppUtils.dpToPx(getContext(), 1));
	        }
        	break;
       case 3:
	        if(divider){
	        	setDivider(getResources().getDrawable(R.drawable.separate_list_color_black));
	        	setDividerHeight(AppUtils.dpToPx(getContext(), 1));
	        }
        	break;
       case 4:
	        if(divider){
	        	setDivider(getResources().getDrawable(R.drawable.separate_list_color_yellow));
	        	setDividerHeight(AppUtils.dpToPx(getContext(), 1));
	        }
        	break;
       case 5:
	        if(divider){
	        	setDivider(getResources().getDrawable(R.drawable.COLOR_GRIS));
	        	setDividerHeight(AppUtils.dpToPx(getContext(), 1));
	        }
    	break;
    		 
        }
        // The only flag is already in a local, so the TypedArray can be released here.
        attributes.recycle();
    }
}
