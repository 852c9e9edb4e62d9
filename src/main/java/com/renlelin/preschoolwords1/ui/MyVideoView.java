package com.renlelin.preschoolwords1.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/** The video of how a character is written, placed by HandWriterActivity. */
public class MyVideoView extends VideoView {

	public MyVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
