package com.valdario;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

/**
 * A SeekBar from 0 to 100 for the lock screen sound's volume. OK saves it under this preference's
 * key, which Sounds reads.
 */
public class VolumeDialogPreference extends DialogPreference {

	private SeekBar mVolumeSeekBar;

	public VolumeDialogPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onBindDialogView(View view) {
		super.onBindDialogView(view);
		mVolumeSeekBar = (SeekBar) view.findViewById(R.id.volume_seek_bar);
		mVolumeSeekBar.setProgress(getPersistedInt(Sounds.DEFAULT_VOLUME));
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);
		if (positiveResult) {
			persistInt(mVolumeSeekBar.getProgress());
		}
	}
}
