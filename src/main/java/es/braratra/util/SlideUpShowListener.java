/*
 * Animation listener for AppUtils.slideInUp that makes the layout VISIBLE when the slide starts.
 */
package es.braratra.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

/**
 * Animación muestra desplazamiento hacia arriba.
 * 
 */
final class SlideUpShowListener implements Animation.AnimationListener {
	private final ViewGroup view;

	SlideUpShowListener(final ViewGroup v) {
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
			// Child index 2 keeps its current visibility, so after a hide listener has set every
			// child GONE, that child stays hidden when the layout slides back in.
			if (i != 2) {
				view.getChildAt(i).setVisibility(View.VISIBLE);
			}
		}
	}
}
