package com.valdario;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kovacnicaCmsLibrary.CMSMain;
import com.valdario.noblesse.LordOfTheSkins;

import java.io.IOException;
import java.io.InputStream;

/**
 * Preference dialog for picking a background from thumbnails of the unlocked images. Backgrounds
 * are numbered from 1, and thumbnail i shows image i + 1.
 */
public class BackgroundSelection extends DialogPreference{
	/**
	 * Filled by loadBgBitmaps, which must run before the dialog binds. It holds every background,
	 * and the dialog shows those that LordOfTheSkins holds unlocked when it binds.
	 */
	private static Bitmap[] sBgBmp;
	public static final String LOG_TAG = "BackgroundSelection";

	private SharedPreferences mPrefs;
	private HorizontalScrollView mImagesSv;
	private View mDialogView;
	private ImageView[] mBgIv; //this is for scrolling selected bg
	private Context mContext;
	private int mSelectedBg;
	private TextView mInfoNewBgs;
	private boolean fireInterstitialOnDismiss = false;

	public BackgroundSelection(Context context, AttributeSet attrs) {
		super(context, attrs);

		mContext = context;
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		super.onPrepareDialogBuilder(builder);

		//hide bottom buttons 
		builder.setPositiveButton(null, null);
		builder.setNegativeButton(null, null);
		builder.setTitle(null);
	}

	@Override
	protected void onBindDialogView(View view) {
		super.onBindDialogView(view);
		mPrefs = getSharedPreferences();
		mDialogView = view;

		mSelectedBg = mPrefs.getInt("optionBackground", 1);
		
		int totalNumOfBackgrounds = Integer.parseInt(
				mContext.getString(R.string.total_num_of_backgrounds));
		// The info text only appears while some backgrounds are still locked.
		if (LordOfTheSkins.getInstance(mContext).isThereAnyLockedSkin()) showInfoAboutNewBgs();
		
		//this is used for displaying image that is set in smallscreen
		setCurrentBackground(mSelectedBg);

		final LinearLayout bgSelectionMain = (LinearLayout)view.findViewById(R.id.all_bgs_container);		

		//this is for dinamically populating linear layout in small window
		populateThumbnailsList(totalNumOfBackgrounds, bgSelectionMain);

		scrollToSelectedThumbnail(view);

		//set button on click listeners so we can close dialog with that button
		view.findViewById(R.id.set_bg_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The choice is saved only here. Tapping a thumbnail just changes the preview.
				mPrefs.edit().putInt("optionBackground", mSelectedBg).apply();
				fireInterstitialOnDismiss = true;
				getDialog().dismiss();
			}
		});
	}		

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);

		// Runs on every dismissal, even when the set button was not pressed, and reports the saved
		// background, not one that was only previewed.
		callChangeListener(mPrefs.getInt("optionBackground", 1));		

		//show cms interstitial ad after background was set
		if(fireInterstitialOnDismiss){
			// Cleared first so a later dismissal without pressing set shows no interstitial.
			fireInterstitialOnDismiss = false;
			CMSMain.showInterstitialForActionID(LsApplication.getActivity(getContext()), 
					mContext.getString(R.string.setBackgroundInterstitialId));
		}
	}

	/**
	 * Load background bitmaps
	 */
	static void loadBgBitmaps(Context context){
		//load all backgrounds, so one unlocked later in this process has its thumbnail too
		int numOfBgs = Integer.parseInt(context.getString(R.string.total_num_of_backgrounds));
		sBgBmp = new Bitmap[numOfBgs];

		for(int i=0;i<numOfBgs;i++) {

			InputStream is = getInputStreamForImageNum(context, i + 1); 

			BitmapFactory.Options options = new BitmapFactory.Options();
			// Decodes at 1/8 per side, so a 1080x1920 image becomes 135x240, which is 1/64 of the
			// pixels.
			options.inSampleSize = 8; //kaze koliko ce image biti "manji"
			options.inJustDecodeBounds = false; 
			sBgBmp[i] = BitmapFactory.decodeStream(is,null,options);		
			closeInputStream(is);
		}		
	}

	/**
	 * Closes a background image stream. A null stream, from a failed open, is skipped.
	 */
	static void closeInputStream(InputStream is){
		try{
			if(is != null) is.close();
		} catch(IOException e){
			Log.i(LOG_TAG, "Exception while closing a background stream");
		}
	}
	
	/**
	 * imageNum is 1-based. Opens gfx/bg<N>.jpg from assets or raw resource s<N>, depending on
	 * imagesLocation. Returns null if opening fails.
	 */
	static InputStream getInputStreamForImageNum(Context context, int imageNum){
		InputStream is = null;
		try{
			if(context.getString(R.string.imagesLocation).equalsIgnoreCase("ASSETS_GFX")){
				is = context.getAssets().open("gfx/bg" + imageNum + ".jpg");
			} else {
				String imageName = "s"+imageNum;
				int rawImgId = context.getResources().getIdentifier(imageName, "raw", context.getPackageName());
				is = context.getResources().openRawResource(rawImgId);
			}
			
		} catch(Exception e){
			Log.i(LOG_TAG, "Exception pri ucitavanju pozadine u static");
		}
		return is;
	}
	
	/**
	 * Displays info on how many background can be unlocked in 24h and how to do it 
	 */
	private void showInfoAboutNewBgs(){
		mInfoNewBgs = (TextView) mDialogView.findViewById(R.id.info_new_bgs_added_daily_tv);
		// Posted so it runs after layout, when mDialogView has a measured width to fit the text
		// to.
		mInfoNewBgs.post(new Runnable() {
			
			@Override
			public void run() {
				//set font size to fit screen
				Paint paint = new Paint();
		        paint.setAntiAlias(true);
		        paint.setSubpixelText(true);
		        paint.setTypeface(mInfoNewBgs.getTypeface());
		        float textSize = TextUtils.findMaxFontSizeToFitWidth(mInfoNewBgs.getText().toString(), 
		        		mDialogView.getMeasuredWidth(), 
		        		mDialogView.getMeasuredWidth(), 
		        		paint);
		        mInfoNewBgs.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		        mInfoNewBgs.setVisibility(View.VISIBLE);
			}
		});
		
	}
	
	/**
	 * Sets current background to display in small window
	 * 
	 * @param newSelectedBg
	 */
	private void setCurrentBackground(int newSelectedBg){
		//set current background to display in small window
		mSelectedBg = newSelectedBg;
		InputStream is = getInputStreamForImageNum(mContext, mSelectedBg);
		ImageView bgSelectionPreview = (ImageView)mDialogView.findViewById(R.id.bg_selection_preview);
		// Decoded without sampling, so the preview uses the image at full resolution.
		bgSelectionPreview.setImageBitmap(BitmapFactory.decodeStream(is));
		closeInputStream(is);
	}	

	private void refreshThumbnailsFrames(View v){
		for(int i=0; i<mBgIv.length;i++){
			// The colour shows as a 3 px frame through the thumbnail padding.
			mBgIv[i].setBackgroundColor(0xFFFFFFFF);//white
		}
		v.setBackgroundColor(0xFFFF0000);//red
	}

	private void scrollToSelectedThumbnail(View view){

		mImagesSv = (HorizontalScrollView)view.findViewById(R.id.all_bgs_sv);

		mImagesSv.post(new Runnable() {							

			@Override
			public void run() {
				//wait for scrollview to render, then scroll to currently selected image
				//calculate scroll to position thumbnail for selected background in the middle
				int newTargetX = mBgIv[mSelectedBg-1].getLeft()- 
						mDialogView.getWidth()/2 + mBgIv[0].getWidth()/2;
				//we DON'T want scroll negative space and make empty space at left
				if(newTargetX<0) newTargetX=0;

				mImagesSv.scrollTo(newTargetX, 
						mBgIv[mSelectedBg - 1].getTop());				
			}
		});
	}

	private void populateThumbnailsList(int numOfColumns, LinearLayout bgSelectionMain){

		View.OnClickListener imageOnClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//every time bg thumbnail gets clicked change preview window
				setCurrentBackground((Integer)v.getTag());

				//every time bg thumbnail gets clicked refresh frames around thumbnails
				refreshThumbnailsFrames(v);
			}
		};

		// A 1920 px tall screen gives 320 px thumbnails. The width follows the aspect ratio up to
		// the same cap.
		int imageSize = mContext.getResources().getDisplayMetrics().heightPixels / 6;
		LinearLayout.LayoutParams paramsIv = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, imageSize);
		paramsIv.setMargins(20, 10, 20, 10);
		mBgIv = new ImageView[numOfColumns];
		
		for(int i=0;i<numOfColumns;i++){
			mBgIv[i] = new ImageView(mContext);					
			mBgIv[i].setLayoutParams(paramsIv);
			mBgIv[i].setPadding(3,3,3,3);
			mBgIv[i].setScaleType(ImageView.ScaleType.FIT_CENTER);
			mBgIv[i].setAdjustViewBounds(true);
			mBgIv[i].setMaxWidth(imageSize);
			mBgIv[i].setMaxHeight(imageSize);
			mBgIv[i].setImageBitmap(sBgBmp[i]);
			// This 1-based tag is what the click listener passes to setCurrentBackground.
			mBgIv[i].setTag(Integer.valueOf(i + 1));
			mBgIv[i].setOnClickListener(imageOnClickListener);

			//highlight preselected background with different background
			if(mSelectedBg==i+1) { 
				mBgIv[i].setBackgroundColor(0xFFFF0000);
			} else {
				mBgIv[i].setBackgroundColor(0xFFFFFFFF);
			}

			if (LordOfTheSkins.getInstance(mContext).isUnlocked(i + 1)) bgSelectionMain.addView(mBgIv[i]);
		} //end for
		
	} //end populateList
}
