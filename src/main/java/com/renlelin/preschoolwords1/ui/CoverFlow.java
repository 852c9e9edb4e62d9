package com.renlelin.preschoolwords1.ui;

import android.content.Context;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

import com.renlelin.preschoolwords1.ChoiceActivity;

/**
 * A gallery of covers, each scaled about its centre by its adapter's getScale for its distance
 * from the selected cover.
 */
public class CoverFlow extends Gallery {

	private boolean circleMode;

	public CoverFlow(Context context) {
		super(context);
		setStaticTransformationsEnabled(true);
	}

	/** In circle mode the distance to a cover is counted the shorter way round the gallery. */
	public void setCircleMode(boolean isCircle) {
		circleMode = isCircle;
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		int offset = getPositionForView(child) - getSelectedItemPosition();
		if (circleMode && Math.abs(offset) > getCount() / 2) {
			offset -= Integer.signum(offset) * getCount();
		}
		float scale = ((ChoiceActivity.ImageAdapter) getAdapter()).getScale(child.hasFocus(), offset);
		t.clear();
		t.setTransformationType(Transformation.TYPE_MATRIX);
		t.getMatrix().setScale(scale, scale, child.getWidth() / 2f, child.getHeight() / 2f);
		return true;
	}
}
