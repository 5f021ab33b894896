package com.elvatro.flysee.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The panel that shows the volume while it is changed; VolumeCtrlProxy shows and hides it.
 */
public class VolumeCtrlPanel extends LinearLayout {

	public VolumeCtrlPanel(Context context) {
		super(context);
	}

	public VolumeCtrlPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VolumeCtrlPanel(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
