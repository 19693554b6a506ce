/*
 * Squeezes each page horizontally toward the pager edge it is leaving by, shrinking its width as
 * it moves off-center.
 */
package com.eldatia.open.presentation.widget;

import android.view.View;

public class AccordionTransformer extends BaseTransformer {

	@Override
	protected void applyTransformation(View view, float position) {
		view.setPivotX(position < 0 ? 0 : view.getWidth());
		view.setScaleX(position < 0 ? 1f + position : 1f - position);
	}
}
