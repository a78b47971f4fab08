/*
 * Holds fixed integer arrays as public constants. Only the array references are final, so any
 * caller can still overwrite their elements.
 */
package com.braratra.subti;

/** Styleable attribute id arrays. */
public final class StyleableIds {

	/**
	 * The trailing comma is legal in a Java array initializer and still gives one element.
	 */
	public static final int[] singleAttrIds = { 16843015, };
	public static final int[] firstAttrIds = {
			2130771968,
			2130771969,
			2130771970,
			2130771971,
			2130771972,
	};
	public static final int[] buttonAttrIds = {
			2130771973,
			2130771974,
			2130771975,
			2130771976,
			2130771977,
	};
	public static final int[] checkBoxAttrIds = {
			2130771991,
			2130771992,
	};
	public static final int[] layoutAttrIds = {
			2130771978,
			2130771979,
			2130771980,
			2130771981,
			2130771982,
			2130771983,
			2130771984,
			2130771985,
	};
	public static final int[] listViewAttrIds = { 2130771990, };
	public static final int[] textViewAttrIds = {
			2130771986,
			2130771987,
			2130771988,
			2130771989,
	};

}
