package com.elvatro.flysee.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The seek bar of the TV-push control screen (used for the TV volume): an Android SeekBar whose
 * listener is given this bar itself.
 */
public class SeekBar extends android.widget.SeekBar {

	public interface OnSeekBarChangeListener {
		void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);

		void onStartTrackingTouch(SeekBar seekBar);

		void onStopTrackingTouch(SeekBar seekBar);
	}

	public SeekBar(Context context) {
		super(context);
	}

	public SeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setOnSeekBarChangeListener(final OnSeekBarChangeListener listener) {
		if (listener == null) {
			super.setOnSeekBarChangeListener(null);
			return;
		}
		super.setOnSeekBarChangeListener(new android.widget.SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(android.widget.SeekBar seekBar, int progress, boolean fromUser) {
				listener.onProgressChanged(SeekBar.this, progress, fromUser);
			}

			@Override
			public void onStartTrackingTouch(android.widget.SeekBar seekBar) {
				listener.onStartTrackingTouch(SeekBar.this);
			}

			@Override
			public void onStopTrackingTouch(android.widget.SeekBar seekBar) {
				listener.onStopTrackingTouch(SeekBar.this);
			}
		});
	}
}
