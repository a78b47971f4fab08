/*
 * Animation listener for AppUtils.slideOutUp: after the upward slide ends, it sets the layout and
 * every direct child to GONE.
 */
package es.braratra.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

/**
 * Oculta la vista al terminar el desplazamiento hacia arriba.
 * 
 */
final class SlideUpHideListener implements Animation.AnimationListener {
	private final ViewGroup view;

	SlideUpHideListener(final ViewGroup v) {
		view = v;
	}

	@Override
	public void onAnimationEnd(final Animation animation) {
		// Done at the end, not at the start, so the view stays visible while it slides out.
		view.setVisibility(View.GONE);
		for (int i = 0; i < view.getChildCount(); i++) {
			view.getChildAt(i).setVisibility(View.GONE);
		}
	}

	@Override
	public void onAnimationRepeat(final Animation animation) {
	}

	@Override
	public void onAnimationStart(final Animation animation) {
	}
}
