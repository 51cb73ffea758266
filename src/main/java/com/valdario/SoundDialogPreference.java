package com.valdario;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.DialogPreference;
import android.util.AttributeSet;

import java.util.Arrays;

/**
 * Lists the lock screen sounds (lockScreenSounds) as rows with a radio button. Tapping a row
 * saves that sound under this preference's key, which Sounds reads, and closes the dialog.
 */
public class SoundDialogPreference extends DialogPreference {

	public SoundDialogPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		super.onPrepareDialogBuilder(builder);

		final String[] sounds = getContext().getResources().getStringArray(R.array.lockScreenSounds);
		int selected = Arrays.asList(sounds).indexOf(getPersistedString(sounds[0]));
		builder.setSingleChoiceItems(sounds, selected, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				persistString(sounds[which]);
				dialog.dismiss();
			}
		});
		builder.setPositiveButton(null, null);
	}
}
