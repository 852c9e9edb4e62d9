package com.renlelin.preschoolwords1.ui;

import android.content.Context;
import android.widget.ImageView;

/** One cover of the CoverFlow. */
public class ReflectionImage extends ImageView {

	public ReflectionImage(Context context) {
		super(context);
	}
}
