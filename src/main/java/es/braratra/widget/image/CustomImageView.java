/*
 * FrameLayout that creates one ImageView and adds it as its only child. The one- and two-argument
 * constructors chain to the three-argument one with null attributes and style 0, so every path
 * builds the child.
 */
package es.braratra.widget.image;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Layout that holds one ImageView.
 */
public class CustomImageView extends FrameLayout {

	private final ImageView imageView;

	public CustomImageView(final Context context) {
		this(context, null);
	}

	public CustomImageView(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomImageView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		imageView = new ImageView(context);
		addView(imageView);
	}

	public final ImageView getImageView() {
		return imageView;
	}
}
