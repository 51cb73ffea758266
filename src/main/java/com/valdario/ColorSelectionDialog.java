/*
 * A preference dialog that lets the user pick a color, saves it as an int under the preference's
 * key, and rewrites a preference title with a swatch of a stored color. onBindDialogView loads the
 * stored color into the old panel and the picker. Picker changes arrive in onColorChanged, which
 * mirrors them in the new panel. A positive-button click saves the new panel's color and then
 * calls updateColorPreview, which is static and reads the preferences itself, so it takes any
 * Context and Preference.
 */
package com.valdario;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.DialogPreference;
import android.preference.Preference;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class ColorSelectionDialog extends DialogPreference implements ColorPickerView.OnColorChangedListener{

	/**
	 * Shows the color picked so far; its color is the value the positive button saves.
	 */
	private ColorPanelView mNewColor;
	private ColorPickerView.OnColorChangedListener mListener;
	private Context mContext;

	public ColorSelectionDialog(Context context, AttributeSet attrs) {
		super(context, attrs);

		mContext = context;
	}

	@Override
	protected void onBindDialogView(View view) {

		SharedPreferences prefs = getSharedPreferences();
		// Whatever this preference's key is, the fallback when nothing is saved is the default
		// time color.
		int defaultColor = Color.parseColor(mContext.getString(R.string.default_time_color));
		int initialValue = prefs.getInt(this.getKey(), defaultColor);		

		ColorPickerView colorPickerView = (ColorPickerView)view.findViewById(
				R.id.color_picker_view);
		// The old panel keeps the stored color for comparison; its parent row is padded left and
		// right by the picker's drawing offset, rounded to whole pixels, to line up with the
		// picker's drawn area.
		ColorPanelView colorPanelOld = (ColorPanelView)view.findViewById(R.id.color_panel_old);
		mNewColor = (ColorPanelView)view.findViewById(R.id.color_panel_new);

		((LinearLayout)colorPanelOld.getParent()).setPadding(
			Math.round(colorPickerView.getDrawingOffset()),
			0,
			Math.round(colorPickerView.getDrawingOffset()),
			0
		);

		colorPickerView.setOnColorChangedListener(this);
		colorPickerView.setAlphaSliderVisible(true);
		colorPanelOld.setColor(initialValue);
		// Runs after the listener is registered, so any callback the picker makes for this initial
		// color reaches onColorChanged and the new panel.
		colorPickerView.setColor(initialValue, true);		
		super.onBindDialogView(view);

	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		// Only the positive button saves; any other button leaves the stored color as it was.
		if(which == DialogInterface.BUTTON_POSITIVE){
			
			
			getSharedPreferences().edit().putInt(getKey(), mNewColor.getColor()).apply();
			updateColorPreview(mContext, this);
		}
	}	
	
	//change color thumbnail in preference.
	public static void updateColorPreview(Context c, Preference p){
		
		SharedPreferences prefs = c.getSharedPreferences((String) null, Context.MODE_PRIVATE);
		// The swatch is six spaces painted with the color's background, and the separator leaves a
		// gap before the title text.
		final String colorTag = "      ";
		final String separator = " ";
		int defaultColor = Color.parseColor(c.getString(R.string.default_time_color));
		int color = defaultColor;
		// These fallbacks stay in place when the key matches none of the branches below.
		String title = "Time Color";
		// Each branch compares the key case-insensitively with a key resource, reads that key's
		// color with that key's own default color resource, and takes the title from a string
		// resource.
		if(p.getKey().equalsIgnoreCase(c.getString(R.string.key_SelectedTimeColor))){
			color = prefs.getInt(c.getString(R.string.key_SelectedTimeColor), defaultColor);
			// The label is the string resource, so it follows the device's language.
			title = c.getString(R.string.time_color); 
		} else if(p.getKey().equalsIgnoreCase(
				c.getString(R.string.key_SelectedDateColor))){
			defaultColor = Color.parseColor(c.getString(R.string.default_date_color));
			color = prefs.getInt(c.getString(R.string.key_SelectedDateColor), defaultColor);
			title = c.getString(R.string.date_color); 
		} else if(p.getKey().equalsIgnoreCase(
				c.getString(R.string.key_SelectedUnlockTextColor))){
			defaultColor = Color.parseColor(c.getString(R.string.default_unlock_text_color));
			color = prefs.getInt(c.getString(R.string.key_SelectedUnlockTextColor), defaultColor);
			title = c.getString(R.string.unlock_text_color);
		} else if(p.getKey().equalsIgnoreCase(
				c.getString(R.string.key_SelectedBatteryPercentageColor))){
			defaultColor = Color.parseColor(c.getString(R.string.default_battery_percentage_color));
			color = prefs.getInt(c.getString(R.string.key_SelectedBatteryPercentageColor), defaultColor);
			title = c.getString(R.string.battery_percentage_color);
		} else if(p.getKey().equalsIgnoreCase(
				c.getString(R.string.key_SelectedCarrierNameColor))){
			defaultColor = Color.parseColor(c.getString(R.string.default_carrier_name_color));
			color = prefs.getInt(c.getString(R.string.key_SelectedCarrierNameColor), defaultColor);
			title = c.getString(R.string.carrier_name_color);
		} else if(p.getKey().equalsIgnoreCase(
				c.getString(R.string.key_SelectedSignalStrengthColor))){
			defaultColor = Color.parseColor(c.getString(R.string.default_signal_strength_color));
			color = prefs.getInt(c.getString(R.string.key_SelectedSignalStrengthColor), 
					defaultColor);
			title = c.getString(R.string.signal_strength_color);
		} else if(p.getKey().equalsIgnoreCase(
				c.getString(R.string.key_SelectedBatteryColor))){
			defaultColor = Color.parseColor(c.getString(R.string.default_battery_color));
			color = prefs.getInt(c.getString(R.string.key_SelectedBatteryColor), defaultColor);
			title = c.getString(R.string.battery_color);
		}
		
		Spannable summary = new SpannableString(colorTag + separator + title); 
        // The span covers indices 0 to 6, the spaces only; with the title "Date Color" the text is
        // six spaces, a space, then "Date Color", and only the first six characters get the color.
        summary.setSpan(new BackgroundColorSpan(color), 0, colorTag.length(), 0);
        p.setTitle(summary);
	}

	@Override
	public void onColorChanged(int newColor) {

		mNewColor.setColor(newColor);

		// The picked color is forwarded only when a listener is set.
		if (mListener != null) {
			mListener.onColorChanged(newColor);
		}
	}
}
