/*
 * Runs a settings screen for a lock screen: onCreate inflates the preference tree from XML, drops
 * entries that string resources switch off, wires the lock toggle to starting or stopping
 * LockScreenService, and caches references to most screens and dialog preferences. The activity
 * also acts as the CMSMain callback target, placing a banner, showing interstitials on entering
 * and leaving, adding a native ad preference, and unlocking a background after a rewarded video. A
 * receiver registered in onCreate and unregistered in onDestroy passes background-unlock
 * broadcasts to the background dialog while it is showing. The cached references let
 * dismissAllDialogs close every open dialog when the ad system restarts.
 */
package com.valdario;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.kovacnicaCmsLibrary.CMSMain;
import com.kovacnicaCmsLibrary.models.ads.CMSAd;
import com.valdario.customComponents.MoreAppsPreference;
import com.valdario.customComponents.NativePreference;
import com.valdario.customComponents.PartSelectableList;
import com.valdario.helpers.LoadingManager;
import com.valdario.noblesse.LordOfTheSkins;

public class LockScreenSettings extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener, CMSMain.CMSMainInterface, PartSelectableList.IBackgroundsDialogChanges {

	private static final String LOG_TAG = LockScreenSettings.class.getSimpleName();
	/**
	 * Suffix appended directly to the package name, with no separator, to form the action the
	 * receiver in onCreate listens for.
	 */
	public static final String CUSTOM_INTENT_ACTION = "custom_intent_action";
	/**
	 * Intent extra holding which background to unlock; the receiver uses 1 when the extra is
	 * missing.
	 */
	public static final String BGD_TO_UNLOCK_NUM = "bg_to_unlock_num";
	
    /**
     * This is static so other components can query it through isThereActiveInstance() without
     * holding a reference. It is set in onCreate once the receiver is registered, and cleared in
     * onDestroy when the receiver is unregistered.
     */
    private static boolean isActiveInstance = false;

	private ListPreference unlockAnimationPreference;
	private ListPreference optionRainDropsDensityPreference;
	private ListPreference optionRainDropsSpeedPreference;
	
	private ListPreference unlockSwipeStylePreference;

	private SoundDialogPreference mSoundDialogPreference;
	private VolumeDialogPreference mVolumeDialogPreference;
	
	private PartSelectableList bgDialog;
	private LordOfTheSkins skinsLord;
	
	private BroadcastReceiver mReceiver;
	private NativePreference nativeAdPreference;

	private EditTextPreference mChosenUnlockTextPreference;
	private MoreAppsPreference moreAppsPreference;
	private PreferenceCategory screenLockSettings;
	
	/**
	 * Keeps the enter interstitial to one request per activity instance; it is reset only in
	 * onCreate, so a recreated activity asks again.
	 */
	private boolean mIsEnterInterstitialShown;
	/**
	 * True from the moment addNativeAdPreference inserts the ad row until removePreference takes
	 * it out; nativeAvaiableForActionID checks it so the row is not rebuilt on every availability
	 * callback.
	 */
	private boolean isNativeAdAdded = false;
	
	private PreferenceScreen backgroundSettings;
	private PreferenceScreen unlockTypeScreen;
	private PreferenceScreen displayViewScreen;
	private PreferenceScreen textSizeScreen;
	private PreferenceScreen colorsScreen;
	private PreferenceScreen fontsScreen;
	
	private PreferenceScreen mTextSizePreference;
	private ListPreference mSelectedTimeSizePreference;
	private ListPreference mSelectedDateSizePreference;
	private ListPreference mSelectedUnlockTextSizePreference;
	
	private PreferenceScreen mColorsPreference;
	private ColorSelectionDialog mSelectedTimeColorPreference;
	private ColorSelectionDialog mSelectedDateColorPreference;
	private ColorSelectionDialog mSelectedUnlockTextColorPreference;
	private ColorSelectionDialog mSelectedBatteryPercentageColorPreference;
	private ColorSelectionDialog mSelectedCarrierNameColorPreference;
	private ColorSelectionDialog mSelectedSignalStrengthColorPreference;
	private ColorSelectionDialog mSelectedBatteryColorPreference;
	
	private PreferenceScreen mFontsPreference;
	private FontSelectionDialog mSelectedTimeFontPreference;
	private FontSelectionDialog mSelectedDateFontPreference;
	private FontSelectionDialog mSelectedUnlockTextFontPreference;
	private FontSelectionDialog mSelectedBatteryPercentageFontPreference;
	private FontSelectionDialog mSelectedCarrierNameFontPreference;
	
	private ListPreference mSelectedDateFormatPreference;
	
	public static boolean isThereActiveInstance() {
        return isActiveInstance;
    }
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.banner);
		
		skinsLord = LordOfTheSkins.getInstance(this);
		skinsLord.updateOldUsersData(this);
		
		/* Force settings to portrait for phones */
	    DisplayMetrics metrics = getBaseContext().getResources().getDisplayMetrics();
		// Estimates the physical diagonal in inches from pixels and the density bucket. Example:
		// 1080x1920 at 420 dpi gives sqrt(1080² + 1920²) ≈ 2203 pixels, and 2203 / 420 ≈ 5.2
		// inches. That is under 6, so the screen is locked to portrait.
		double diagonalPixels = Math.sqrt((metrics.widthPixels * metrics.widthPixels) + (metrics.heightPixels * metrics.heightPixels));
		double screenSize = diagonalPixels / metrics.densityDpi;
		if (screenSize < 6.0) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
		// A null name selects one store. updatePrefSummary passes the same null name, so it reads
		// the values these preferences write.
		getPreferenceManager().setSharedPreferencesName(null);
		// We must register the OnSharedPrefernceChangeListener on the default shared preferences
		// used by the app.
		getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
		
		addPreferencesFromResource(R.xml.lock_screen_settings);
		
		// The particles_mode resource is matched by substring, so one value can turn on both the
		// drops and sound sections. The shared category key is removed in either branch; removing
		// it a second time finds nothing and does nothing.
		if (!getString(R.string.particles_mode).contains("DROPS")) {
			removePreferenceFromParent("key_BackgroundSettings", "raindropsGif");
			removePreferenceFromParent("key_BackgroundSettings", "bgSecondPreferenceCategory");
		}
		if (!getString(R.string.particles_mode).contains("SOUND")) {
			removePreferenceFromParent("key_BackgroundSettings", "sound");
			removePreferenceFromParent("key_BackgroundSettings", "bgSecondPreferenceCategory");
		}
		
		// With images used for signal strength, its color picker is removed. Its later lookup then
		// returns null, and dismissAllDialogs skips it through the null check.
		if("YES".equalsIgnoreCase(getString(R.string.use_images_for_signal_strength))) {
			PreferenceCategory parentCategory = (PreferenceCategory) findPreference("key_ColorsTitle");
			ColorSelectionDialog dialogForRemove = (ColorSelectionDialog) findPreference("key_SelectedSignalStrengthColor");
			parentCategory.removePreference(dialogForRemove);
		}
		
		CheckBoxPreference lockScreenEnabled = (CheckBoxPreference) findPreference(getString(R.string.key_LockScreenEnabled));
		lockScreenEnabled.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				// Returning true lets the framework persist the new checkbox state after the
				// service has been started or stopped.
				Boolean lockEnabled = (Boolean) newValue;
				if (lockEnabled) {
					LockScreenService.startService(LockScreenSettings.this);
				}
				else {
					LockScreenService.stopService(LockScreenSettings.this);
				}
				return true;
			}
		});
		
		mChosenUnlockTextPreference = (EditTextPreference) findPreference(getString(R.string.key_ChosenUnlockText));
		mChosenUnlockTextPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener(){
			@Override
			public boolean onPreferenceChange(Preference preference,
					Object newValue) {
				String newCustomUnlockString = (String) newValue;
				// Mirrors the typed text into the summary right away; initUnlockSummary sets the
				// stored value only once, at creation.
				preference.setSummary(newCustomUnlockString);
				return true;
			}
		});
		
		
		CheckBoxPreference parallax = (CheckBoxPreference) findPreference("optionParallax");
		if (parallax != null) {
			parallax.setTitle(getString(R.string.optionParallax));
		}
		
		// Must come after the XML is inflated and pruned, so that only preferences still in the
		// tree get their summaries and color previews.
		initUnlockSummary(getPreferenceScreen());
		
		Preference previewPref = findPreference(getString(R.string.key_Preview));
		
		Intent previewIntent = previewPref.getIntent();
		// The action from the XML is prefixed with a fixed package-style string, so the launched
		// intent carries the combined action.
		String previewAction = "com.Cute.Fluffy.Lock.Screen.Animated.Lock.App" + previewIntent.getAction();
		previewIntent.setAction(previewAction);
		previewPref.setIntent(previewIntent);
		
		mIsEnterInterstitialShown = false;
		
		bgDialog = (PartSelectableList) findPreference("optionBackground");
		
		// Refreshes the native ad inside the background list each time the user taps it.
		bgDialog.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				bgDialog.refreshNativeAd();
				return true;
			}
		});
		
		IntentFilter intentFilter = new IntentFilter(getPackageName() + CUSTOM_INTENT_ACTION);
		mReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// Broadcasts that arrive while the dialog is closed are dropped rather than
				// queued.
				int bgNumToUnlock = intent.getIntExtra(BGD_TO_UNLOCK_NUM, 1);
				if (bgDialog != null && bgDialog.isShowing()) {
					bgDialog.unlockBackgroundOnNotificationReceived(bgNumToUnlock);
				}
			}
		};
		// From API 33 the receiver is registered as not exported, so only broadcasts from this app
		// reach it; older versions use the plain overload.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		}
		else {
			registerReceiver(mReceiver, intentFilter);
		}
		
		// Set only after registration succeeds, so the flag never reports an instance whose
		// receiver is not registered.
		isActiveInstance = true;
		
		backgroundSettings = (PreferenceScreen) findPreference(getString(R.string.key_BackgroundSettings));
		unlockTypeScreen = (PreferenceScreen) findPreference(getString(R.string.key_UnlockTypeScreen));
		displayViewScreen = (PreferenceScreen) findPreference(getString(R.string.key_DisplayViewScreen));
		textSizeScreen = (PreferenceScreen) findPreference(getString(R.string.key_TextSize));
		colorsScreen = (PreferenceScreen) findPreference(getString(R.string.key_Colors));
		fontsScreen = (PreferenceScreen) findPreference(getString(R.string.key_Fonts));
		
		unlockSwipeStylePreference = (ListPreference) findPreference(getString(R.string.key_UnlockSwipeStyle));
		unlockAnimationPreference = (ListPreference) findPreference(getString(R.string.key_UnlockAnimation));
		optionRainDropsDensityPreference = (ListPreference) findPreference("optionRainDropsDensity");
		optionRainDropsSpeedPreference = (ListPreference) findPreference("optionRainDropsSpeed");
		mSoundDialogPreference = (SoundDialogPreference) findPreference("soundDialog");
		mVolumeDialogPreference = (VolumeDialogPreference) findPreference("volumeDialog");
		
		// These lookups exist only so dismissAllDialogs can reach each dialog; any key missing
		// from the XML leaves its field null, and that method null-checks every field.
		mChosenUnlockTextPreference = (EditTextPreference) findPreference(getString(R.string.key_ChosenUnlockText));
		mTextSizePreference = (PreferenceScreen) findPreference(getString(R.string.key_TextSize));
		mSelectedTimeSizePreference = (ListPreference) findPreference("key_SelectedTimeSize");
		mSelectedDateSizePreference = (ListPreference) findPreference("key_SelectedDateSize");
		mSelectedUnlockTextSizePreference = (ListPreference) findPreference("key_SelectedUnlockTextSize");
		
		mColorsPreference = (PreferenceScreen) findPreference("key_Colors");
		mSelectedTimeColorPreference = (ColorSelectionDialog) findPreference("key_SelectedTimeColor");
		mSelectedDateColorPreference = (ColorSelectionDialog) findPreference("key_SelectedDateColor");
		mSelectedUnlockTextColorPreference = (ColorSelectionDialog) findPreference("key_SelectedUnlockTextColor");
		mSelectedBatteryPercentageColorPreference = (ColorSelectionDialog) findPreference("key_SelectedBatteryPercentageColor");
		mSelectedCarrierNameColorPreference = (ColorSelectionDialog) findPreference("key_SelectedCarrierNameColor");
		mSelectedSignalStrengthColorPreference = (ColorSelectionDialog) findPreference("key_SelectedSignalStrengthColor");
		mSelectedBatteryColorPreference = (ColorSelectionDialog) findPreference("key_SelectedBatteryColor");
		
		mFontsPreference = (PreferenceScreen) findPreference("key_Fonts");
		mSelectedTimeFontPreference = (FontSelectionDialog) findPreference("key_SelectedTimeFont");
		mSelectedDateFontPreference = (FontSelectionDialog) findPreference("key_SelectedDateFont");
		mSelectedUnlockTextFontPreference = (FontSelectionDialog) findPreference("key_SelectedUnlockTextFont");
		mSelectedBatteryPercentageFontPreference = (FontSelectionDialog) findPreference("key_SelectedBatteryPercentageFont");
		mSelectedCarrierNameFontPreference = (FontSelectionDialog) findPreference("key_SelectedCarrierNameFont");
		
		mSelectedDateFormatPreference = (ListPreference) findPreference("key_SelectedDateFormat");
		
		setupMoreAppsPreference();
	}
	
	/**
	 * Call only after the XML is inflated, because it needs the "recommended" category in the
	 * tree.
	 */
	private void setupMoreAppsPreference() {
		//Add the more apps preference only if it is not added yet
		if (moreAppsPreference == null) {
			moreAppsPreference = new MoreAppsPreference(this);
			moreAppsPreference.setKey("moreAppsPreference");
			PreferenceCategory recommended = (PreferenceCategory) findPreference("recommended");
			recommended.addPreference(moreAppsPreference);
		}
	}
	
	/**
	 * Both lookups may return null and are skipped. A key that is found must be a
	 * PreferenceCategory and the parent must be a PreferenceScreen, or the casts throw
	 * ClassCastException.
	 */
	private void removePreferenceFromParent(String preferenceParentKey, String preferenceKey) {
		final PreferenceScreen parentPref = (PreferenceScreen) findPreference(preferenceParentKey);
		if (parentPref != null) {
			final PreferenceCategory someCategory = (PreferenceCategory) findPreference(preferenceKey);
			if (someCategory != null) {
				parentPref.removePreference(someCategory);
			}
		}
	}
	
	/**
	 * Walks the tree depth-first: groups (screens and categories) are recursed into, and only leaf
	 * preferences go to updatePrefSummary.
	 */
	private void initUnlockSummary(Preference p) {
        if(p instanceof PreferenceGroup) {
            PreferenceGroup pGrp = (PreferenceGroup)p;
            for(int i = 0; i < pGrp.getPreferenceCount(); i++) {
                initUnlockSummary(pGrp.getPreference(i));
            }
        } 
        else {
        	updatePrefSummary(p);
        }
    }

	private void updatePrefSummary(Preference p) {
		if (p instanceof EditTextPreference) {
			// Only an EditTextPreference whose title contains the default unlock title is treated
			// as the unlock text field; other edit fields get no summary or listener.
			String unlockTitle = getString(R.string.defaultUnlockTextTitle);
			SharedPreferences prefs = this.getSharedPreferences((String) null, MODE_PRIVATE);
			String chosenUnlockText = prefs.getString(getString(R.string.key_ChosenUnlockText), getString(R.string.defaultUnlockText));
			if(p.getTitle().toString().contains(unlockTitle)) {
				p.setSummary(chosenUnlockText);
				
				p.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
					@Override
					public boolean onPreferenceClick(Preference p) {
						EditTextPreference editPref = (EditTextPreference)p;
						EditText editText = editPref.getEditText();
						
						// When the dialog opens still holding the default text (matched ignoring
						// case), it is cleared so the user starts from an empty field. Custom text
						// is left as it is.
						if(editText.getText().toString().equalsIgnoreCase(getString(R.string.defaultUnlockText))) {
							editText.setText("");
						}
						
						return true;
					}
				});
			}
		}
		else if (p instanceof ColorSelectionDialog) {
			// Color pickers show their current color through the class's static helper, which gets
			// the preference to update.
			ColorSelectionDialog.updateColorPreview(this, p);
		}
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		CMSMain.pause(this);
		// Sound and volume dialogs are closed on every pause, so none stays open while the
		// activity is in the background.
		dismissSoundDialogs();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Passing this registers the activity as the receiver of the ad callbacks below.
		CMSMain.resume(this, this);
		
		if (!mIsEnterInterstitialShown) {
			mIsEnterInterstitialShown = true;
			CMSMain.showInterstitialForActionID(this, getString(R.string.enterSettingsInterstitialId));
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
		//remove native ad if the activity is not finishing and should remove native ad
		if (!isFinishing() && CMSMain.shouldRemoveNativeAd()) {
			if (nativeAdPreference != null) {
				removePreference(nativeAdPreference);
			}
			
			if (bgDialog != null && bgDialog.isShowing()) {
				bgDialog.removeNativeAd();
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		// Unregisters the listener added in onCreate, on the same store.
		getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
		// The receiver is unregistered here, paired with its registration in onCreate, also when
		// the activity is destroyed without finishing.
		isActiveInstance = false;
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}
	
	/**
	 * The listener is registered only so this callback exists; all reactions to changes are made
	 * in per-preference listeners.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {		
	}
	
	@Override
	public void onBackPressed() {
		// The return value shows whether an exit interstitial was shown. If it was, leaving is
		// deferred until takeoverADhiddenForActionID sees the exit ad close and calls finish.
		boolean showInterstitial = CMSMain.showInterstitialForActionID(this, getString(R.string.exitSettingsInterstitialId));
		
		if (!showInterstitial) {
			super.onBackPressed();
		}
	}

	@Override
	public void optionsReady() {
	}

	@Override
	public void bannerAvaiableForActionID(String actionId) {
		// The returned view replaces whatever the bannerR container held before, so a second
		// callback does not stack banners.
		ViewGroup banner = CMSMain.bannerViewForActionID(this, getString(R.string.bannerId));
		if (banner != null) {
			RelativeLayout bannerR = (RelativeLayout) findViewById(R.id.bannerR);
			bannerR.removeAllViews();
			bannerR.addView(banner);
			bannerR.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void bannerUnavaibleForActionID(String actionId) {
		findViewById(R.id.bannerR).setVisibility(View.GONE);
	}

	@Override
	public void takeoverADdisplayedForActionID(String actionId) {
	}

	@Override
	public void takeoverADhiddenForActionID(String actionId) {
		// Only the exit ad finishes the activity; the enter interstitial closing leaves the user
		// on this screen.
		if (actionId.equalsIgnoreCase(getString(R.string.exitSettingsInterstitialId))) {
			finish();
		}
	}

	@Override
	public void startInterstitialAvaiableForActionID(String actionId) {
		// Loading-screen updates are skipped once the activity is finishing.
		if (!isFinishing()) {
			LoadingManager.getInstance().startInterstitialAvaiableForActionID();
		}
	}

	@Override
	public void startInterstitialUnavaiableForActionID(String actionId) {
		if (!isFinishing()) {
			LoadingManager.getInstance().startInterstitialUnavaiableForActionID();
		}
	}

	@Override
	public void nativeAvaiableForActionID(String actionId) {
		// Callbacks for other native ad IDs are ignored.
		if (actionId.equalsIgnoreCase(getString(R.string.nativeAdId))) {
			// The dialog is refreshed only while it is open and its list has no ad yet.
			if(bgDialog != null && bgDialog.isShowing() && !bgDialog.isNativeAdAddedToList()) {
				bgDialog.refreshNativeAd();
			}
			
			//don't refresh native ad preference if it is already added
			if (!isNativeAdAdded) {
				refreshNativeAdPreference();
			}
		}
	}

	@Override
	public void nativeUnavaiableForActionID(String actionId) {

	}

	@Override
	public void nativeDidClick(String actionId) {
		// A click refreshes the ad in whichever spot is visible: the open background dialog, or
		// else the preference row.
		if ((bgDialog != null && bgDialog.isShowing())) {
			bgDialog.refreshNativeAd();
		}
		else {
			refreshNativeAdPreference();
		}
	}
	
	@Override
	public void cmsStarted() {
		//Show loading after CMS restart if configured
		LoadingManager.getInstance().cmsStarted(this, getString(R.string.cms_app_start), getResources().getString(R.string.showLoadingAfterCMSRestart).equalsIgnoreCase("YES"));
		
		//close dialogs after CMS updates data
		dismissAllDialogs();
	}
	
	/**
	 * Each dialog preference may be absent from the XML, and getDialog returns null when its
	 * dialog is not open, so both checks are needed.
	 */
	private void dismissSoundDialogs() {
		if (mSoundDialogPreference != null && mSoundDialogPreference.getDialog() != null) {
			mSoundDialogPreference.getDialog().dismiss();
		}

		if (mVolumeDialogPreference != null && mVolumeDialogPreference.getDialog() != null) {
			mVolumeDialogPreference.getDialog().dismiss();
		}
	}
	
	/**
	 * Called after the ad system restarts. It closes the background dialog first, then each cached
	 * screen and dialog preference that is open, and skips entries that are null or not showing.
	 */
	private void dismissAllDialogs() {
		if (bgDialog != null && bgDialog.isShowing()) {
			bgDialog.getDialog().dismiss();
		}
		if (backgroundSettings != null && backgroundSettings.getDialog() != null) {
			backgroundSettings.getDialog().dismiss();
		}
		if (unlockTypeScreen != null && unlockTypeScreen.getDialog() != null) {
			unlockTypeScreen.getDialog().dismiss();
		}
		if (displayViewScreen != null && displayViewScreen.getDialog() != null) {
			displayViewScreen.getDialog().dismiss();
		}
		if (textSizeScreen != null && textSizeScreen.getDialog() != null) {
			textSizeScreen.getDialog().dismiss();
		}
		if (colorsScreen != null && colorsScreen.getDialog() != null) {
			colorsScreen.getDialog().dismiss();
		}
		if (fontsScreen != null && fontsScreen.getDialog() != null) {
			fontsScreen.getDialog().dismiss();
		}
		if (unlockSwipeStylePreference != null && unlockSwipeStylePreference.getDialog() != null) {
			unlockSwipeStylePreference.getDialog().dismiss();
		}
		if (unlockAnimationPreference != null && unlockAnimationPreference.getDialog() != null) {
			unlockAnimationPreference.getDialog().dismiss();
		}
		if (optionRainDropsDensityPreference != null && optionRainDropsDensityPreference.getDialog() != null) {
			optionRainDropsDensityPreference.getDialog().dismiss();
		}
		if (optionRainDropsSpeedPreference != null && optionRainDropsSpeedPreference.getDialog() != null) {
			optionRainDropsSpeedPreference.getDialog().dismiss();
		}
		if (mChosenUnlockTextPreference != null && mChosenUnlockTextPreference.getDialog() != null) {
			mChosenUnlockTextPreference.getDialog().dismiss();
		}
		if (mTextSizePreference != null && mTextSizePreference.getDialog() != null) {
			mTextSizePreference.getDialog().dismiss();
		}
		if (mSelectedTimeSizePreference != null && mSelectedTimeSizePreference.getDialog() != null) {
			mSelectedTimeSizePreference.getDialog().dismiss();
		}
		if (mSelectedDateSizePreference != null && mSelectedDateSizePreference.getDialog() != null) {
			mSelectedDateSizePreference.getDialog().dismiss();
		}
		if (mSelectedUnlockTextSizePreference != null && mSelectedUnlockTextSizePreference.getDialog() != null) {
			mSelectedUnlockTextSizePreference.getDialog().dismiss();
		}
		if (mColorsPreference != null && mColorsPreference.getDialog() != null) {
			mColorsPreference.getDialog().dismiss();
		}
		if (mSelectedTimeColorPreference != null && mSelectedTimeColorPreference.getDialog() != null) {
			mSelectedTimeColorPreference.getDialog().dismiss();
		}
		if (mSelectedDateColorPreference != null && mSelectedDateColorPreference.getDialog() != null) {
			mSelectedDateColorPreference.getDialog().dismiss();
		}
		if (mSelectedUnlockTextColorPreference != null && mSelectedUnlockTextColorPreference.getDialog() != null) {
			mSelectedUnlockTextColorPreference.getDialog().dismiss();
		}
		if (mSelectedBatteryPercentageColorPreference != null && mSelectedBatteryPercentageColorPreference.getDialog() != null) {
			mSelectedBatteryPercentageColorPreference.getDialog().dismiss();
		}
		if (mSelectedCarrierNameColorPreference != null && mSelectedCarrierNameColorPreference.getDialog() != null) {
			mSelectedCarrierNameColorPreference.getDialog().dismiss();
		}
		if (mSelectedSignalStrengthColorPreference != null && mSelectedSignalStrengthColorPreference.getDialog() != null) {
			mSelectedSignalStrengthColorPreference.getDialog().dismiss();
		}
		if (mSelectedBatteryColorPreference != null && mSelectedBatteryColorPreference.getDialog() != null) {
			mSelectedBatteryColorPreference.getDialog().dismiss();
		}
		if (mFontsPreference != null && mFontsPreference.getDialog() != null) {
			mFontsPreference.getDialog().dismiss();
		}
		if (mSelectedTimeFontPreference != null && mSelectedTimeFontPreference.getDialog() != null) {
			mSelectedTimeFontPreference.getDialog().dismiss();
		}
		if (mSelectedDateFontPreference != null && mSelectedDateFontPreference.getDialog() != null) {
			mSelectedDateFontPreference.getDialog().dismiss();
		}
		if (mSelectedUnlockTextFontPreference != null && mSelectedUnlockTextFontPreference.getDialog() != null) {
			mSelectedUnlockTextFontPreference.getDialog().dismiss();
		}
		if (mSelectedBatteryPercentageFontPreference != null && mSelectedBatteryPercentageFontPreference.getDialog() != null) {
			mSelectedBatteryPercentageFontPreference.getDialog().dismiss();
		}
		if (mSelectedCarrierNameFontPreference != null && mSelectedCarrierNameFontPreference.getDialog() != null) {
			mSelectedCarrierNameFontPreference.getDialog().dismiss();
		}
		if (mSelectedDateFormatPreference != null && mSelectedDateFormatPreference.getDialog() != null) {
			mSelectedDateFormatPreference.getDialog().dismiss();
		}
	}
	
	@Override
	public void videoRewardedAvaiableForActionID(String actionId) {
		
	}

	@Override
	public void videoRewardedUnavaiableForActionID(String actionId) {
		
	}
	
	@Override
	public void videoRewardedForActionID(String actionId) {
		// The reward applies only when the background dialog was found in onCreate; otherwise the
		// callback does nothing.
		if (bgDialog != null) {
			skinsLord.unlockSkin();
			// When unlocking this skin leaves none locked, the alarm is stopped.
			if(!skinsLord.isThereAnyLockedSkin()) {
				AlarmService alarm = new AlarmService();
				alarm.stopAlarm(this);
			}
			// The dialog updates its own list for the newly unlocked background.
			bgDialog.unlockBackgroundOnWatchedVideo();
			
			//inform user that background was unlocked
			Toast.makeText(this, getString(R.string.background_unlocked_by_watching_video), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Clears the flag and the field even when nothing was removed, for example when
	 * screenLockSettings has not been found yet. The next native ad then builds a fresh row.
	 */
	public void removePreference(Preference preference) {
		isNativeAdAdded = false;
		
		if (screenLockSettings != null && preference != null) {
			screenLockSettings.removePreference(preference);
		}
		
		nativeAdPreference = null;
	}
	
	private void refreshNativeAdPreference() {
		final CMSAd nativeAd = CMSMain.getNativeAdForActionID(this, getString(R.string.nativeAdId));
		// The row needs both an ad and its splashHorizontalLink; if either is missing, any
		// existing row is removed.
		if (nativeAd != null && nativeAd.splashHorizontalLink() != null) {
			addNativeAdPreference();
			nativeAdPreference.refreshNativeAd(nativeAd);
		}
		else {
			removePreference(nativeAdPreference);
		}
	}
	
	/**
	 * screenLockSettings is first looked up here, so it stays null until the first native ad is
	 * shown. The order of -2 places the row ahead of children that the framework numbers from 0
	 * upward.
	 */
	private void addNativeAdPreference() {
		if (nativeAdPreference == null) {
			screenLockSettings = (PreferenceCategory) findPreference("screen_lock_settings");
			nativeAdPreference = new NativePreference(this);
			nativeAdPreference.setKey("nativeAdPreference");
			nativeAdPreference.setOrder(-2);
			screenLockSettings.addPreference(nativeAdPreference);
			isNativeAdAdded = true;
		}
	}

	@Override
	public void onDialogDismissed() {
	}
}
