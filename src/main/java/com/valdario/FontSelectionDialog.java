/*
 * A preference dialog listing each font file in the designFont array as a row, with sample text in
 * that font and a radio button. Tapping a row saves that font name under the preference's key and
 * closes the dialog. onBindDialogView picks the sample text by matching the key, builds the rows
 * and checks the saved font. selectedFont is shared by the row listener, updateCheckedButton and
 * onDismiss, which reports it to the change listener.
 */
package com.valdario;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.BatteryManager;
import android.preference.DialogPreference;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

public class FontSelectionDialog extends DialogPreference {
	public static final String LOG_TAG = "FontSelectionDialog";

	SharedPreferences prefs;
	/**
	 * Font file names under the fonts assets directory; index i is also row i's tag.
	 */
	String[] fontValues; 
	LinearLayout fontSelectionMain;
	LinearLayout[] rbFontRow; 
	RadioButton[] rbFont;
	TextView[] tvFont;
	String currentKey;
	String selectedFont;
	Context mContext;

	public FontSelectionDialog(Context context, AttributeSet attrs) {
		super(context, attrs);

		mContext = context;
	}

	@Override
	protected void onBindDialogView(View view) {
		prefs = getSharedPreferences();

		// Stays empty when the key matches none of the branches, and then the rows show no sample
		// text.
		String text="";
		currentKey = getKey();
		if(currentKey.equalsIgnoreCase(mContext.getString(R.string.key_SelectedTimeFont))){

			text = TextUtils.createTimeString(mContext);

		} else if(currentKey.equalsIgnoreCase(mContext.getString(R.string.key_SelectedDateFont))){ 

			text = TextUtils.createDateString(mContext); 

		} else if(currentKey.equalsIgnoreCase(mContext.getString(R.string.key_SelectedUnlockTextFont))){

			text = TextUtils.createUnlockText(mContext, true);

		} else if(currentKey.equalsIgnoreCase(mContext.getString(R.string.key_SelectedBatteryPercentageFont))){

			// For example level 45 and scale 100 give 0.45, then 45, then "45%".
			text = ((int)(findBatteryPercentage() * 100)) + "%";

		} else if(currentKey.equalsIgnoreCase(mContext.getString(R.string.key_SelectedCarrierNameFont))){

			TelephonyManager telephonyManager = (TelephonyManager)mContext.getSystemService(
					Context.TELEPHONY_SERVICE);
			text = telephonyManager.getNetworkOperatorName(); 
			// Placeholder for when the operator name is null or empty, so the rows still have text
			// to show the font with.
			if(text==null || text.length()==0) text = "XYZ";					

		}

		//array of used fonts
		fontValues = mContext.getResources().getStringArray(R.array.designFont);
		// Falls back to the first font in the array when nothing is saved.
		selectedFont = prefs.getString(this.getKey(), fontValues[0]);

		final int numOfRows = fontValues.length;
		fontSelectionMain = (LinearLayout)view.findViewById(R.id.fontSelectionMain);

		rbFontRow = new LinearLayout[numOfRows];
		rbFont = new RadioButton[numOfRows];
		tvFont = new TextView[numOfRows];

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(20, 5, 20, 5);
		params.gravity = Gravity.CENTER;

		LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.WRAP_CONTENT);
		tvParams.leftMargin = 5;
		tvParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		// With a width of 0, weight 8 lets the sample text take the free width beside the radio
		// button.
		tvParams.weight = 8;

		LinearLayout.LayoutParams rbParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		rbParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;

		LinearLayout.LayoutParams ivParams = new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.WRAP_CONTENT);
		rbParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		ivParams.weight = 2;

		View.OnClickListener fontOnClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try{
					// The tag is the row index as a string; if parsing fails, selectedFont keeps
					// its previous value and that value is still saved.
					int selectedFontIndex = Integer.parseInt((String)v.getTag());
					selectedFont = fontValues[selectedFontIndex];

				} catch (Exception e){
					Log.i(LOG_TAG, "selectedFont parsing int exception");
				}
				// The radio buttons are updated before the save and the dismiss.
				updateCheckedButton();

				prefs.edit().putString(currentKey, selectedFont).apply();
				getDialog().dismiss();
			}
		};

		for(int i=0; i<numOfRows; i++){
			rbFontRow[i] = new LinearLayout(mContext);
			rbFontRow[i].setLayoutParams(params);
			rbFontRow[i].setOrientation(LinearLayout.HORIZONTAL);
			// Only the row is clickable, and its text and radio button are not, so a tap anywhere
			// on the row goes to the row listener.
			rbFontRow[i].setClickable(true);

			//select font
			Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), 
					mContext.getString(R.string.fonts_assets_dir) + fontValues[i]);

			//sample text shown in this font
			tvFont[i] = new TextView(mContext);
			tvFont[i].setLines(1);
			// With no unit given, 20 is in scaled pixels.
			tvFont[i].setTextSize(20);
			tvFont[i].setTypeface(typeface);
			tvFont[i].setLayoutParams(tvParams);
			tvFont[i].setClickable(false);
			tvFont[i].setText(text);

			//radio buttons
			rbFont[i] =  new RadioButton(mContext);
			rbFont[i].setLayoutParams(rbParams);
			rbFont[i].setClickable(false);

			//set listener to linear layout
			rbFontRow[i].setTag(""+i);
			rbFontRow[i].setOnClickListener(fontOnClickListener);

			//add to linear layout
			rbFontRow[i].addView(tvFont[i]);
			rbFontRow[i].addView(rbFont[i]);

			fontSelectionMain.addView(rbFontRow[i]);
		}

		// Runs once all rows exist, because updateCheckedButton walks every radio button.
		updateCheckedButton();

		super.onBindDialogView(view);
	}

	void updateCheckedButton(){
		//clear old buttons
		for(int i=0; i<rbFont.length; i++){
			rbFont[i].setChecked(false);
		}

		//check button of selected font
		for(int i=0; i<rbFont.length; i++){
			// The first case-insensitive match is checked; if the saved font is not in the array,
			// no button is checked.
			if(selectedFont.equalsIgnoreCase(fontValues[i])){
				rbFont[i].setChecked(true); 
				break;
			}
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Runs on every dismissal, so it also reports the saved or default font when no row was
		// tapped.
		callChangeListener(selectedFont);	
		super.onDismiss(dialog);
	}

	private float findBatteryPercentage(){
		IntentFilter batteryIntentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		// Registering a null receiver for the sticky battery broadcast returns the last battery
		// intent without keeping any receiver registered.
		Intent batteryStatus = mContext.registerReceiver(null, batteryIntentFilter);
		int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
		return (float) level / scale;
	}
}
