/*
 * Sets text color, and for one flag text size and typeface, from the "sp_theme" preference and
 * four XML flags. The constructors that take attributes run applyThemeAttributes after the
 * superclass constructor, so a matching branch overrides the color, size or style given in XML.
 * Each theme checks textColor, textColorGray, textColorSelector and bold in that order, and only
 * the first true one acts. Plain colors go through applyTextStyle, while the selector branch
 * builds a ColorStateList from a color XML resource. A theme outside 1 to 5, or no true flag,
 * leaves the text as inflated.
 */
package com.braratra.subti.personalviews;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.braratra.subti.R;
import com.braratra.subti.StyleableIds;

import es.braratra.util.PreferencesUtils;

/**
 * Text view whose color, and for the main text flag its size and weight, follow the "sp_theme"
 * theme number and four flags of StyleableIds.textViewAttrIds.
 */
public class PersonalTextView extends TextView {
	
	/**
	 * Without an AttributeSet no theme is applied and the TextView defaults stay.
	 */
	public PersonalTextView(Context context) {
		super(context);
	}
	
    public PersonalTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyThemeAttributes(context, attrs);
	}
    public PersonalTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyThemeAttributes(context, attrs);
        
    }
    
    // The typeface is switched to bold unless keepTypeface is set
    private void applyTextStyle(int color,Integer size, boolean keepTypeface) {
    	setTextColor(color);
    	if(size!=null){
    		// The size is taken in sp, so it scales with the user's font-size setting. A null size
    		// leaves the current size unchanged.
    		setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    	}
    	if(!keepTypeface){
    		// A null family with Typeface.BOLD makes the view use the default typeface in its bold
    		// style.
    		setTypeface(null,Typeface.BOLD);
    	}
    }
   
    private void applyThemeAttributes(Context context, AttributeSet attrs){
    	// The four flags are read from positions 0 to 3 of textViewAttrIds, so the array order
    	// decides which variable gets which flag.
    	TypedArray attributes = context.obtainStyledAttributes(attrs,StyleableIds.textViewAttrIds);
        boolean textColor = attributes.getBoolean(0, false);
        boolean textColorGray = attributes.getBoolean(1, false);
        boolean textColorSelector = attributes.getBoolean(2, false);
        boolean bold = attributes.getBoolean(3, false);
        
        Integer theme = (Integer) PreferencesUtils.getPreference(context, "sp_theme", Integer.class);
        
        
        // No stored theme falls back to the first one
        if(theme==null || theme==-1){
        	theme=1;
        }
        
        switch(theme){
        case 1:
        	if(textColor){
        		// Only the textColor flag passes a size, 16sp in every theme, and only it turns
        		// the text bold.
        		applyTextStyle(getResources().getColor(R.color.white), 16, false);
	        }else if(textColorGray){
	        	applyTextStyle(getResources().getColor(R.color.black), null, true);
	        }else if(textColorSelector){
	        	// A color state list lets the text color change with the view's state.
	        	// createFromXml declares checked parse and IO exceptions. On failure the stack
	        	// trace is printed and the text keeps its earlier color; the parser is closed either way.
	        	try (XmlResourceParser xr = getResources().getXml(R.color.selector_black_white)) {
					ColorStateList csl = ColorStateList.createFromXml(getResources(), xr);
					setTextColor(csl);
				} catch (Exception e) {
					e.printStackTrace();
				}
        	}else if(bold){
        		// The bold flag passes keepTypeface as true, so this branch sets only the color
        		// and leaves the typeface as it was.
        		applyTextStyle(getResources().getColor(R.color.white), null,true);
        	}
        	break;
       case 2:
    	   if(textColor){
       			applyTextStyle(getResources().getColor(R.color.black), 16, false);
	        }else if(textColorGray){
	        	applyTextStyle(getResources().getColor(R.color.white), null, true);
	        }else if(textColorSelector){
	        	// Theme 2 uses selector_white_black, where themes 1 and 3 use
	        	// selector_black_white.
	        	try (XmlResourceParser xr = getResources().getXml(R.color.selector_white_black)) {
					ColorStateList csl = ColorStateList.createFromXml(getResources(), xr);
					setTextColor(csl);
				} catch (Exception e) {
					e.printStackTrace();
				}
        	}else if(bold){
        		applyTextStyle(getResources().getColor(R.color.black), null,true);
        	}
    	break;
       case 3:
    	   if(textColor){
        		applyTextStyle(getResources().getColor(R.color.white), 16, false);
	        }else if(textColorGray){
	        	applyTextStyle(getResources().getColor(R.color.black), null, true);
	        }else if(textColorSelector){
	        	try (XmlResourceParser xr = getResources().getXml(R.color.selector_black_white)) {
					ColorStateList csl = ColorStateList.createFromXml(getResources(), xr);
					setTextColor(csl);
				} catch (Exception e) {
					e.printStackTrace();
				}
        	}else if(bold){
        		applyTextStyle(getResources().getColor(R.color.white), null,true);
        	}
    	break;
       case 4:
    	   if(textColor){
        		applyTextStyle(getResources().getColor(R.color.blue), 16, false);
	        }else if(textColorGray){
	        	applyTextStyle(getResources().getColor(R.color.yellow), null, true);
	        }else if(textColorSelector){
	        	// Theme 4 draws its state-dependent colors from selector_b_y.
	        	try (XmlResourceParser xr = getResources().getXml(R.color.selector_b_y)) {
					ColorStateList csl = ColorStateList.createFromXml(getResources(), xr);
					setTextColor(csl);
				} catch (Exception e) {
					e.printStackTrace();
				}
        	}else if(bold){
        		applyTextStyle(getResources().getColor(R.color.blue), null,true);
        	}
    	break;
       case 5:
	        if(textColor){
	        		applyTextStyle(getResources().getColor(R.color.white), 16, false);
	        		
		    }else if(textColorGray){
		     	applyTextStyle(getResources().getColor(R.color.black), null, true);
	        }else if(textColorSelector){
		        	// Theme 5 has its own state list, selector_cat_row.
		        	try (XmlResourceParser xr = getResources().getXml(R.color.selector_cat_row)) {
						ColorStateList csl = ColorStateList.createFromXml(getResources(), xr);
						setTextColor(csl);
					} catch (Exception e) {
						e.printStackTrace();
					}
	        }else if(bold){
	        	applyTextStyle(getResources().getColor(R.color.white), null,true);
	        }
    	break;		
        		 
        }
        
        // Every flag was copied out before the switch, so recycling the TypedArray after it loses
        // nothing.
        attributes.recycle();
    }
}
