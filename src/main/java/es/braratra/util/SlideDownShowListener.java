/*
 * Animation listener for AppUtils.slideInDown: it makes the layout and all direct children VISIBLE
 * as soon as the slide starts, so they are seen moving in; the end and repeat callbacks do
 * nothing.
 */
package es.braratra.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

/**
 * Animación muestra desplazamiento hacia abajo.
 * 
 */
final class SlideDownShowListener implements Animation.AnimationListener {
	private final ViewGroup view;

	SlideDownShowListener(final ViewGroup v) {
		view = v;
	}

	@Override
	public void onAnimationEnd(final Animation animation) {
	}

	@Override
	public void onAnimationRepeat(final Animation animation) {
	}

	@Override
	public void onAnimationStart(final Animation animation) {
		view.setVisibility(View.VISIBLE);
		for (int i = 0; i < view.getChildCount(); i++) {
			view.getChildAt(i).setVisibility(View.VISIBLE);
		}
	}
}
