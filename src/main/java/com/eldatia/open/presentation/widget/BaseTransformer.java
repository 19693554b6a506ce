/*
 * Page-transformer base for a ViewPager: each transformPage call resets the page to a neutral
 * state, then runs the subclass effect, then an optional extra step. Subclasses override the two
 * boolean hooks to keep full alpha or to turn off the counter-translation.
 */
package com.eldatia.open.presentation.widget;

import android.support.v4.view.ViewPager;
import android.view.View;

public abstract class BaseTransformer implements ViewPager.PageTransformer {
	
	@Override
	public void transformPage(View view, float position) {
		resetPage(view, position);
		applyTransformation(view, position);
		applyExtraTransform(view, position);
	}

	protected boolean shouldFadeAlpha() {
		return true;
	}

	protected boolean isTranslationDisabled() {
		return false;
	}

	protected void resetPage(View view, float position) {
		final float alpha;
		final float width = view.getWidth();

		// Reset all properties to the "default" values
		view.setRotationX(0.0F);
		view.setRotationY(0.0F);
		view.setRotation(0.0F);
		view.setScaleX(1.0F);
		view.setScaleY(1.0F);
		view.setPivotX(0.0F);
		view.setPivotY(0.0F);
		view.setTranslationY(0.0F);
		// Shifting by -width*position counteracts the pager's own scroll and holds the page in
		// place while effects run; e.g. position 0.5 on a 400px page gives -200.
		view.setTranslationX(isTranslationDisabled() ? 0 : (-width * position));

		if (shouldFadeAlpha()) {
			// A page one full page or more from center is hidden, and anything in between is fully
			// opaque.
			if (position <= -1.0F || position >= 1.0F) {
				alpha = 0.0F;
			} else {
				alpha = 1.0F;
			}
			view.setAlpha(alpha);
		} else {
			view.setAlpha(1.0F);
		}
	}

	protected abstract void applyTransformation(View view, float position);

	protected void applyExtraTransform(View view, float position) {
		// Allow subclasses to apply additional transformations.
	}
}
