/*
 * Drives the UI of a lock-screen activity through lifecycle hooks that the host activity calls.
 * forCreate registers a time-change receiver, inflates the layout into wrapperView and wires a
 * touch handler that turns swipes into unlocking or a camera launch. forResume hides every
 * indicator, then shows again only the ones the preferences enable; forPause releases the signal
 * listener and forDestroy unregisters the receiver. forCreate must run before forResume, because
 * the resume path uses the views it looks up. Fonts, colors and sizes come from a shared
 * preferences file, and any missing key is written back with its default the first time it is
 * read.
 */
package com.valdario;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kovacnicaCmsLibrary.helpers.CMSHelperFunctions;

import java.util.HashMap;

public class LockScreenUtils {
    public static final String LOG_TAG = "LockScreenUtils";
    Activity mMasterActivity;
    Context mContext;
    SharedPreferences mPrefs;
    int mScreenWidth;
    int mScreenHeight;
    boolean mHideSystemStatusBar;
    boolean shouldUnlockScreen = true;

    TextView timeTv;
    TextView dateTv;
    TextView unlockTextTv;
    TextView carrierNameTv;
    TextView batteryPercentageTv;
    ImageView[] signalStrengthIv;
    PhoneStateListener phoneStateListener;

    boolean showTime;
    boolean showDate;
    boolean showUnlockText;
    boolean showSignalStrength;
    boolean showCarrierName;
    boolean showBattery;
    boolean showBatteryPercentage;
    boolean showWifi;
    String defaultFontName;
    String defaultTextSize;

    /**
     * Number of signal bar views; it sizes signalStrengthIv, and signal levels are compared
     * against bar indexes 0 to 3.
     */
    static final int NUM_OF_SIGNAL_STRENGTH_LEVELS = 4;
    static final IntentFilter sIntentFilter;
    /**
     * A release counts as a swipe only when the dominant axis moved more than this many pixels,
     * measured in the main view's own touch coordinates.
     */
    static final int SWIPE_MIN_DISTANCE = 150;
    /**
     * Codes for both the detected swipe and the preferred unlock style; SWIPE_ANY only ever
     * appears as a style, never as a detected swipe.
     */
    static final int SWIPE_NONE = 0;
    static final int SWIPE_LEFT = 1;
    static final int SWIPE_UP = 2;
    static final int SWIPE_RIGHT = 3;
    static final int SWIPE_DOWN = 4;
    static final int SWIPE_ANY = 5;
    /**
     * Touch points shared between events of one gesture: x1 and y1 are written on ACTION_DOWN, and
     * x2 and y2 on ACTION_UP.
     */
    float x1, x2;
    float y1, y2;

    static {
        // Static and shared by all instances; it covers the per-minute tick plus manual time, time
        // zone and date changes, so the clock text never goes stale by more than a minute.
        sIntentFilter = new IntentFilter();
        sIntentFilter.addAction(Intent.ACTION_TIME_TICK);
        sIntentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        sIntentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        sIntentFilter.addAction(Intent.ACTION_DATE_CHANGED);
    }

    /**
     * Set by a touch on the camera icon and consumed by the next ACTION_UP on the main area; it is
     * cleared on resume and on any release that is not a swipe.
     */
    boolean shouldOpenCamera;
    public LinearLayout wrapperView;

    public LockScreenUtils(Context context) {
        // The cast requires the context to be an Activity, otherwise construction throws
        // ClassCastException.
        mMasterActivity = (Activity) context;
        mContext = context;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        mScreenWidth = metrics.widthPixels;
        mScreenHeight = metrics.heightPixels;
        // The file is opened with a null name; the swipe handler reopens the same file on each
        // release.
        mPrefs = context.getSharedPreferences((String) null, Context.MODE_PRIVATE);
        // Every show flag is read once here with a default of true, so a toggle changes the
        // display only for an instance built after it is saved.
        mHideSystemStatusBar = mPrefs.getBoolean(context.getString(R.string.key_HideSystemStatusBar), true);
        showTime = mPrefs.getBoolean(context.getString(R.string.key_ShowTime), true);
        showDate = mPrefs.getBoolean(context.getString(R.string.key_ShowDate), true);
        showUnlockText = mPrefs.getBoolean(context.getString(R.string.key_ShowUnlockText), true);
        showSignalStrength = mPrefs.getBoolean(context.getString(R.string.key_ShowSignalStrength), true);
        showCarrierName = mPrefs.getBoolean(context.getString(R.string.key_ShowCarrierName), true);
        showBattery = mPrefs.getBoolean(context.getString(R.string.key_ShowBattery), true);
        showBatteryPercentage = mPrefs.getBoolean(context.getString(R.string.key_ShowBatteryPercentage), true);
        showWifi = mPrefs.getBoolean(context.getString(R.string.key_ShowWifi), true);

        // The first entry of the designFont array is the fallback font for any text without a
        // saved font, so that array must not be empty.
        defaultFontName = context.getResources().getStringArray(R.array.designFont)[0];
        defaultTextSize = "normal";

        initExitAnimations();
    }

    /**
     * Maps the UnlockAnimation preference value to an {enter, exit} pair for
     * overridePendingTransition; "none" maps to {0, 0}, which means no animation.
     */
    HashMap<String, int[]> mExitAnimations;

    private void initExitAnimations() {
        mExitAnimations = new HashMap<>();
        mExitAnimations.put("none", new int[]{0, 0});
        mExitAnimations.put("rotate", new int[]{R.anim.screen_rotate_180_enter, R.anim.screen_rotate_180_exit});
        mExitAnimations.put("fade", new int[]{R.anim.abc_fade_in, R.anim.abc_fade_out});
        mExitAnimations.put("slide_left", new int[]{R.anim.slide_in_left, R.anim.slide_out_left});
        mExitAnimations.put("slide_right", new int[]{R.anim.slide_in_right, R.anim.slide_out_right});
        mExitAnimations.put("slide_up", new int[]{R.anim.slide_in_up, R.anim.slide_out_up});
        mExitAnimations.put("slide_down", new int[]{R.anim.slide_in_down, R.anim.slide_out_down});
        mExitAnimations.put("shrink", new int[]{R.anim.grow_fade_in, R.anim.shrink_fade_out});
    }

    /**
     * Must run once before forResume, since makeAllUIComponentsInvisible and the update methods
     * use the views found here.
     */
    public void forCreate() {
        LockScreenReceiver.shouldRestartLockScreen = true;

        mMasterActivity.registerReceiver(mTimeChangedReceiver, sIntentFilter); // keep listening for time changes

        wrapperView = new LinearLayout(mContext);
        View.inflate(mContext, R.layout.lock_screen, wrapperView);

        // Returning false leaves the touch unconsumed, so normal dispatch continues; the listener
        // only marks that the gesture started on the camera icon.
        wrapperView.findViewById(R.id.open_camera_iv).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                shouldOpenCamera = true;
                return false;
            }
        });

        // The spacer under the camera icon is shown only while the system status bar is visible,
        // and collapsed when the custom bar takes its place.
        if (mHideSystemStatusBar) {
            wrapperView.findViewById(R.id.open_camera_space_below).setVisibility(View.GONE);
        } else {
            wrapperView.findViewById(R.id.open_camera_space_below).setVisibility(View.VISIBLE);
        }

        // The same listener goes to LockScreenReceiver and to the banner, so events from outside
        // the swipe handler can also unlock.
        unlockListener = new UnlockListener() {
            @Override
            public void onUnlockCommand() {
                shouldUnlockScreen = true;
                unlockScreen();
            }
        };
        LockScreenReceiver.listener = unlockListener;

        // The banner is shown only when this string resource equals "YES", ignoring case.
        if ("YES".equalsIgnoreCase(mContext.getString(R.string.showLockScreenBanner))) {
            InterceptorRelativeLayout bannerR = (InterceptorRelativeLayout) wrapperView.findViewById(R.id.bannerRId);
            bannerR.listener = unlockListener;
            bannerR.setVisibility(View.VISIBLE);
        }

        wrapperView.findViewById(R.id.lock_screen_main).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only DOWN and UP are handled; MOVE events fall through. Returning true for every
                // event keeps this view receiving the gesture up to ACTION_UP.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        x1 = event.getX();
                        y1 = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        x2 = event.getX();
                        y2 = event.getY();
                        float deltaX = x2 - x1;
                        float deltaY = y2 - y1;

                        mPrefs = mContext.getSharedPreferences((String) null, Context.MODE_PRIVATE); //Trebalo bi ovdje ucitati da se uzima odmah nova vrijednost
                        String unlockSwipeStyleString = mPrefs.getString(mContext.getString(R.string.key_UnlockSwipeStyle), "");
                        int selectedSwipeStyle;
                        // An empty or unrecognised style falls back to SWIPE_RIGHT, the same as an
                        // explicit "right".
                        if ("any_direction".equalsIgnoreCase(unlockSwipeStyleString)) {
                            selectedSwipeStyle = SWIPE_ANY;
                        } else if ("left".equalsIgnoreCase(unlockSwipeStyleString)) {
                            selectedSwipeStyle = SWIPE_LEFT;
                        } else if ("right".equalsIgnoreCase(unlockSwipeStyleString)) {
                            selectedSwipeStyle = SWIPE_RIGHT;
                        } else if ("up".equalsIgnoreCase(unlockSwipeStyleString)) {
                            selectedSwipeStyle = SWIPE_UP;
                        } else if ("down".equalsIgnoreCase(unlockSwipeStyleString)) {
                            selectedSwipeStyle = SWIPE_DOWN;
                        } else {
                            selectedSwipeStyle = SWIPE_RIGHT; //by default
                        }

                        int lastSwipe = SWIPE_NONE;

                        // The larger axis wins, and a tie counts as vertical. Y grows downward, so
                        // a positive deltaY is a downward swipe. For example, deltaX = 200 and
                        // deltaY = -50 gives SWIPE_RIGHT, while deltaX = 100 and deltaY = -100 is
                        // vertical but under 150 px, so it gives SWIPE_NONE.
                        if (Math.abs(deltaX) > Math.abs(deltaY)) {
                            if (deltaX > SWIPE_MIN_DISTANCE) {
                                lastSwipe = SWIPE_RIGHT;
                            } else if (deltaX < -SWIPE_MIN_DISTANCE) {
                                lastSwipe = SWIPE_LEFT;
                            }
                        } else {
                            if (deltaY > SWIPE_MIN_DISTANCE) {
                                lastSwipe = SWIPE_DOWN;
                            } else if (deltaY < -SWIPE_MIN_DISTANCE) {
                                lastSwipe = SWIPE_UP;
                            }
                        }

                        // The order matters: a tap clears the camera mark; a swipe in any
                        // direction that began on the camera icon opens the camera, even if it
                        // does not match the unlock style; only otherwise does a matching swipe
                        // unlock. A swipe that does not match does nothing.
                        if (lastSwipe == SWIPE_NONE) {
                            shouldOpenCamera = false;
                        } else if (shouldOpenCamera) {
                            shouldOpenCamera = false;
                            openCamera();
                        } else if ((lastSwipe == selectedSwipeStyle) || (selectedSwipeStyle == SWIPE_ANY)) {
                            // Clears the receiver's static restart flag before unlocking;
                            // forResume sets it back to true. The onUnlockCommand path does not
                            // clear it.
                            LockScreenReceiver.shouldRestartLockScreen = false;
                            shouldUnlockScreen = true;
                            unlockScreen();
                        }

                        break;
                }
                return true;
            }
        });

        timeTv = (TextView) wrapperView.findViewById(R.id.time_text);

        dateTv = (TextView) wrapperView.findViewById(R.id.date_text);

        unlockTextTv = (TextView) wrapperView.findViewById(R.id.unlock_text);

        carrierNameTv = (TextView) wrapperView.findViewById(R.id.carrier_tv);

        batteryPercentageTv = (TextView) wrapperView.findViewById(R.id.battery_tv);

        // Bar i is drawn full when i is below the signal level, so index 0 is the first bar to
        // fill.
        signalStrengthIv = new ImageView[NUM_OF_SIGNAL_STRENGTH_LEVELS];
        signalStrengthIv[0] = (ImageView) wrapperView.findViewById(R.id.signal_strength_1_iv);
        signalStrengthIv[1] = (ImageView) wrapperView.findViewById(R.id.signal_strength_2_iv);
        signalStrengthIv[2] = (ImageView) wrapperView.findViewById(R.id.signal_strength_3_iv);
        signalStrengthIv[3] = (ImageView) wrapperView.findViewById(R.id.signal_strength_4_iv);
    }

    UnlockListener unlockListener;

    /**
     * Callback used by LockScreenReceiver and the banner view to ask for an unlock.
     */
    public interface UnlockListener {
        void onUnlockCommand();
    }

    /**
     * Everything is hidden first, and each update shows only its own enabled view, so an indicator
     * that is switched off or has no data stays hidden after a resume.
     */
    public void forResume() {
        initVarsOnResume();

        makeAllUIComponentsInvisible();
        updateOurStatusBar();
        updateTimeTextView();
        updateDateTextView();
        updateUnlockTextView();

        updateCameraButton();


        shouldUnlockScreen = false;
        LockScreenReceiver.shouldRestartLockScreen = true;
    }

    public void forPause() {
        // The signal listener registered on resume is released here; the next resume registers
        // a new one.
        if (phoneStateListener != null) {
            ((TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    /**
     * Pairs with the registration in forCreate; calling it without that registration makes
     * unregisterReceiver throw IllegalArgumentException.
     */
    public void forDestroy() {
        mMasterActivity.unregisterReceiver(mTimeChangedReceiver); // stop listening for time changes
    }

    /**
     * Runs on the main thread for every action in sIntentFilter; each update method checks its own
     * show flag.
     */
    private final BroadcastReceiver mTimeChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Update the time and date
            updateTimeTextView();
            updateDateTextView();
        }
    };

    private void initVarsOnResume() {
        shouldOpenCamera = false;
    }

    /**
     * INVISIBLE rather than GONE keeps each view's layout space, so the layout does not shift as
     * indicators reappear.
     */
    private void makeAllUIComponentsInvisible() {
        wrapperView.findViewById(R.id.open_camera_iv).setVisibility(View.INVISIBLE);

        for (int i = 0; i < NUM_OF_SIGNAL_STRENGTH_LEVELS; ++i) {
            signalStrengthIv[i].setVisibility(View.INVISIBLE);
        }

        carrierNameTv.setVisibility(View.INVISIBLE);

        wrapperView.findViewById(R.id.wifi_iv).setVisibility(View.INVISIBLE);

        batteryPercentageTv.setVisibility(View.INVISIBLE);
        wrapperView.findViewById(R.id.battery_iv).setVisibility(View.INVISIBLE);

        timeTv.setVisibility(View.INVISIBLE);
        dateTv.setVisibility(View.INVISIBLE);
        unlockTextTv.setVisibility(View.INVISIBLE);
    }

    /**
     * When the system status bar is shown, none of these updates run, so the signal, carrier,
     * Wi-Fi and battery views stay invisible.
     */
    private void updateOurStatusBar() {
        if (mHideSystemStatusBar) {
            // Signal and carrier appear only with READ_PHONE_STATE granted on a device with a
            // phone radio (see deviceHasSimSlot). Wi-Fi and battery do not depend on this check.
            if (deviceHasSimSlot()) {
                updateSignalStrength();
                updateCarrierName();
            }
            updateWifiIndicator(wrapperView.findViewById(R.id.wifi_iv));
            refreshBatteryPercentage();
            updateBatteryPercentageText();
            updateBatteryImage((ImageView) wrapperView.findViewById(R.id.battery_iv));
        }
    }

    /**
     * Returns false when the permission is missing. API 29 and above use the phone type, since
     * device ids need a privileged permission there; API 26 to 28 use getImei; older versions
     * use getDeviceId.
     */
    private boolean deviceHasSimSlot() {
        boolean result = false;

        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {

            TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    result = telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (telephonyManager.getImei() != null) {
                        result = true;
                    } else {
                        result = false;
                    }
                } else {
                    if (telephonyManager.getDeviceId() != null) {
                        result = true;
                    } else {
                        result = false;
                    }
                }
            }
        } else {
            // Without the permission the method returns false, so the signal bars and carrier name
            // stay hidden.
            Log.w(LOG_TAG, "Nema permisije za READ_PHONE_STATE!");
        }

        return result;
    }

    /**
     * Creates and registers a new listener on each resume; forPause unregisters the one stored in
     * phoneStateListener. Bars stay invisible until the first signal callback arrives.
     */
    private void updateSignalStrength() {
        if (showSignalStrength) {
            class AndroidPhoneStateListener extends PhoneStateListener {
                @Override
                public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                    super.onSignalStrengthsChanged(signalStrength);

                    int signalStrengthLevel;
                    // These methods are not available before API 23! That's why we have to use SignalStrengthFinder class on older devices.
                    if (Build.VERSION.SDK_INT >= 23) {
                        signalStrengthLevel = signalStrength.getLevel();
                    } else {
                        signalStrengthLevel = SignalStrengthFinder.getLevel(signalStrength);
                    }

                    // With level 2, bars 0 and 1 get the full look and bars 2 and 3 the empty
                    // look; level 4 fills all four bars and level 0 fills none.
                    for (int i = 0; i < NUM_OF_SIGNAL_STRENGTH_LEVELS; ++i) {
                        signalStrengthIv[i].setVisibility(View.VISIBLE);
                        // chart with images
                        if ("YES".equalsIgnoreCase(mContext.getString(R.string.use_images_for_signal_strength))) {
                            if (i < signalStrengthLevel) {
                                signalStrengthIv[i].setImageResource(R.drawable.signal_full);
                            } else {
                                signalStrengthIv[i].setImageResource(R.drawable.signal_empty);
                            }

                            // chart with circles
                        } else {
                            // Each circle is a new 50 by 50 pixel bitmap, rebuilt on every signal
                            // change.
                            signalStrengthIv[i].setImageBitmap(createSignalStrengthCircleImage(50, 50, i < signalStrengthLevel));
                        }
                    }
                }
            }
            phoneStateListener = new AndroidPhoneStateListener();
            TelephonyManager telephonyManager = ((TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE));
            if (telephonyManager != null) {
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
            }
        }
    }

    /**
     * The oval is inset by 5% of the width on every side: for 50 px that is 2.5 px, so it spans
     * 2.5 to 47.5 on both axes. It is drawn with a 5 px stroke, and filled when the bar is active.
     */
    private Bitmap createSignalStrengthCircleImage(int width, int height, boolean filled) {
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        Paint paint = new Paint();
        int signalStrengthColor = getColorForPrefsKeyId(R.string.key_SelectedSignalStrengthColor, true);
        paint.setColor(signalStrengthColor);
        if (filled) {
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
        } else {
            paint.setStyle(Paint.Style.STROKE);
        }
        paint.setAntiAlias(true);
        paint.setStrokeWidth(5);
        float distFromEdges = 0.05f * width;
        RectF rectf = new RectF(distFromEdges, distFromEdges, width - distFromEdges, height - distFromEdges);
        canvas.drawOval(rectf, paint);

        return image;
    }

    String carrierName;

    /**
     * The view is shown only for a non-null name; an empty name still makes the view visible with
     * no text. Reading the font and color also stores their defaults if they are missing.
     */
    private void updateCarrierName() {
        if (showCarrierName) {
            TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            carrierName = telephonyManager.getNetworkOperatorName();

            if (carrierName != null) {
                Typeface typeface = getTypefaceForPrefsKeyId(R.string.key_SelectedCarrierNameFont, true);
                int color = getColorForPrefsKeyId(R.string.key_SelectedCarrierNameColor, true);
                carrierNameTv.setTextColor(color);
                carrierNameTv.setTypeface(typeface);

                carrierNameTv.setText(carrierName);
                carrierNameTv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The icon appears whenever CMSHelperFunctions.isNetworkAvailable returns true; otherwise it
     * stays invisible from the reset.
     */
    private void updateWifiIndicator(View wifiView) {
        if (showWifi) {
            if (CMSHelperFunctions.isNetworkAvailable(mContext)) {
                wifiView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Battery charge as a fraction from 0 to 1, shared by the text and the image; it keeps its
     * previous value when no battery status is available.
     */
    float batteryPercentage;

    private void refreshBatteryPercentage() {
        if (showBattery || showBatteryPercentage) {
            IntentFilter batteryIntentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            // Registering a null receiver only returns the last sticky ACTION_BATTERY_CHANGED
            // intent, without registering anything. For example, level 45 with scale 100 gives
            // 0.45.
            Intent batteryStatus = mContext.registerReceiver(null, batteryIntentFilter);

            if (batteryStatus != null) {

                int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                batteryPercentage = (float) level / (float) scale; //it will returns percentage between 0 and 1
            }
        }
    }

    private void updateBatteryPercentageText() {
        if (showBatteryPercentage) {
            Typeface typeface = getTypefaceForPrefsKeyId(R.string.key_SelectedBatteryPercentageFont, true);
            int color = getColorForPrefsKeyId(R.string.key_SelectedBatteryPercentageColor, true);
            // The cast truncates toward zero: 0.456 becomes 45.6 and is shown as "45%".
            String text = ((int) (batteryPercentage * 100f)) + "%";

            batteryPercentageTv.setTextColor(color);
            batteryPercentageTv.setTypeface(typeface);
            batteryPercentageTv.setText(text);
            batteryPercentageTv.setVisibility(View.VISIBLE);
        }
    }

    private void updateBatteryImage(ImageView batteryIv) {
        if (showBattery) {
            batteryIv.setVisibility(View.VISIBLE);
            batteryIv.setImageBitmap(createBatteryImage(150, 50));
        }
    }

    /**
     * For 150 by 50: the body spans x 1.5 to 118.5 and y 1.5 to 48.5 with a corner radius of 10,
     * and the terminal spans x 118.5 to 127.5 and y 16.7 to 33.3. The contrast track spans x 7.5
     * to 112.5, and batteryWidth is 105. The fill's right edge is 109.5 - (1 - p) * 105, so p =
     * 0.5 fills x 10.5 to 57.
     */
    private Bitmap createBatteryImage(int width, int height) {
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);

        Paint paint = new Paint();
        int batteryColor = getColorForPrefsKeyId(R.string.key_SelectedBatteryColor, true);
        paint.setColor(batteryColor);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(0.1f);

        float distFromEdges = 0.01f * width;
        float additionalDistFromRightEdge = 0.2f * width;

        RectF rectf = new RectF(distFromEdges, distFromEdges, width - distFromEdges - additionalDistFromRightEdge, height - distFromEdges);
        float roundingForCorners = (float) width / 15f;
        canvas.drawRoundRect(rectf, roundingForCorners, roundingForCorners, paint);
        canvas.drawRect(width - distFromEdges - additionalDistFromRightEdge, (float) height / 3f, width - (3 * additionalDistFromRightEdge / 4f), (2 * (float) height / 3f), paint);

        // The track uses a half-transparent color that contrasts with the battery color, so the
        // fill stays visible on both light and dark choices.
        if (isColorDark(batteryColor)) {
            paint.setColor(Integer.MAX_VALUE); //white, but with half of alpha
        } else {
            paint.setColor(0x7F000000); //black, but with half of alpha
        }

        distFromEdges = 0.05f * width;
        float batteryWidth = (width - (2 * distFromEdges) - additionalDistFromRightEdge);
        canvas.drawRect(distFromEdges, distFromEdges, width - distFromEdges - additionalDistFromRightEdge, height - distFromEdges, paint);

        paint.setColor(batteryColor);
        distFromEdges = 0.07f * width;
        canvas.drawRect(distFromEdges, distFromEdges, width - distFromEdges - additionalDistFromRightEdge - ((1 - batteryPercentage) * batteryWidth), height - distFromEdges, paint);

        return image;
    }

    /**
     * Perceived brightness uses weights 0.299, 0.587 and 0.114; darkness is its complement. Pure
     * blue gives 1 - 0.114 = 0.886, which is dark; yellow (255, 255, 0) gives 0.114, which is
     * light; exactly 0.5 counts as light.
     */
    private boolean isColorDark(int color) {
        double darkness = 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        if (darkness <= 0.5) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * overridePendingTransition applies to the finish just before it, so the two calls must stay
     * in this order. The animation key comes from mPrefs, which the swipe handler may just have
     * reopened.
     */
    private void unlockScreen() {
        wrapperView.removeAllViews();
        mMasterActivity.finish();
        String unlockAnimation = mPrefs.getString(mContext.getString(R.string.key_UnlockAnimation), "none");
        int[] transition = mExitAnimations.get(unlockAnimation);
        mMasterActivity.overridePendingTransition(transition[0], transition[1]);
    }

    /**
     * Resolves the default handler for image capture and starts it with an explicit component,
     * then finishes the lock screen. Any failure, including when no handler resolves, is only
     * logged, and the lock screen stays open.
     */
    private void openCamera() {
        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            ResolveInfo info = mContext.getPackageManager().resolveActivity(i, PackageManager.MATCH_DEFAULT_ONLY);
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);

            mMasterActivity.startActivity(intent);
            mMasterActivity.finish();
        } catch (Exception e) {
            Log.i(LOG_TAG, "Unable to launch camera: " + e);
        }
    }

    /**
     * Unlike the show flags read in the constructor, the camera preference is read on each resume.
     */
    private void updateCameraButton() {
        boolean showCamera = mPrefs.getBoolean(mContext.getString(R.string.key_ShowCamera), true);
        if (showCamera) {
            wrapperView.findViewById(R.id.open_camera_iv).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fits the text into a box 3/5 of the screen width wide and heightPercentageToScreen percent
     * of the screen height high, then scales it by the size preference. On a 1080 by 1920 screen
     * at 12%, the box is 648 by 230 px; with "normal" the font is 0.7 times
     * TextUtils.findMaxFontSizeToFitWidth's result. The size is set in raw pixels.
     */
    private void updateTextView(String text, int selectedFontKeyId, int selectedColorKeyId, int selectedSizeKeyId, int heightPercentageToScreen, TextView targetTv) {
        Typeface typeface = getTypefaceForPrefsKeyId(selectedFontKeyId, true);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setSubpixelText(true);
        paint.setTypeface(typeface);

        int selectedTimeWidth = (mScreenWidth * 3 / 5);
        int maxTimeHeight = (mScreenHeight * heightPercentageToScreen / 100);

        String selectedSize = getSizeForPrefsKeyId(selectedSizeKeyId, true);
        float relativeSize = getRelativeSize(selectedSize);
        float textSize = TextUtils.findMaxFontSizeToFitWidth(text, selectedTimeWidth, maxTimeHeight, paint) * relativeSize;

        int color = getColorForPrefsKeyId(selectedColorKeyId, true);
        targetTv.setTextColor(color);
        targetTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        targetTv.setTypeface(typeface);
        targetTv.setText(text);
        targetTv.setVisibility(View.VISIBLE);
    }

    private void updateTimeTextView() {
        if (showTime) {
            final String time = TextUtils.createTimeString(mContext);

            // The time box gets 12% of the screen height, while the date gets 25%.
            updateTextView(time, R.string.key_SelectedTimeFont, R.string.key_SelectedTimeColor, R.string.key_SelectedTimeSize, 12, timeTv);
        }
    }

    private void updateDateTextView() {
        if (showDate) {
            final String date = TextUtils.createDateString(mContext);

            updateTextView(date, R.string.key_SelectedDateFont, R.string.key_SelectedDateColor, R.string.key_SelectedDateSize, 25, dateTv);
        }
    }

    private void updateUnlockTextView() {
        if (showUnlockText) {
            String chosenText = TextUtils.createUnlockText(mContext, false);
            // An empty unlock text leaves the view invisible from the reset.
            if (chosenText.length() > 0) {
                updateTextView(chosenText, R.string.key_SelectedUnlockTextFont, R.string.key_SelectedUnlockTextColor, R.string.key_SelectedUnlockTextSize, 12, unlockTextTv);
            }
        }
    }

    /**
     * The font name is appended directly to the fonts_assets_dir string, so that resource has to
     * carry its own trailing separator. A new Typeface is loaded from assets on every call.
     */
    private Typeface getTypefaceForPrefsKeyId(int prefsKeyId, boolean saveDefaultToPrefs) {
        String key = mContext.getString(prefsKeyId);
        String fontName = mPrefs.getString(key, defaultFontName);

        if (saveDefaultToPrefs && !mPrefs.contains(key)) {
            mPrefs.edit().putString(key, fontName).apply();
        }

        return Typeface.createFromAsset(mContext.getAssets(), mContext.getString(R.string.fonts_assets_dir) + fontName);
    }

    /**
     * When the key is missing, "normal" is both returned and stored.
     */
    private String getSizeForPrefsKeyId(int prefsKeyId, boolean saveDefaultToPrefs) {
        String key = mContext.getString(prefsKeyId);
        String size = mPrefs.getString(key, defaultTextSize);

        if (saveDefaultToPrefs && !mPrefs.contains(key)) {
            mPrefs.edit().putString(key, size).apply();
        }

        return size;
    }

    /**
     * Only "large", "normal" and "small" are recognised, ignoring case; any other value gets the
     * normal factor of 0.7.
     */
    private float getRelativeSize(String selectedSizeString) {
        float size;

        if (selectedSizeString.equalsIgnoreCase("large")) {
            size = 1.0f;
        } else if (selectedSizeString.equalsIgnoreCase("normal")) {
            size = 0.7f;
        } else if (selectedSizeString.equalsIgnoreCase("small")) {
            size = 0.4f;
        } else {
            size = 0.7f;
        }

        return size;
    }

    /**
     * Every color key falls back to the parsed default_time_color resource, not just the time key;
     * Color.parseColor throws if that string is not a valid color.
     */
    private int getColorForPrefsKeyId(int prefsKeyId, boolean saveDefaultToPrefs) {
        String key = mContext.getString(prefsKeyId);
        int color = mPrefs.getInt(key, Color.parseColor(mContext.getString(R.string.default_time_color)));

        if (saveDefaultToPrefs && !mPrefs.contains(key)) {
            mPrefs.edit().putInt(key, color).apply();
        }

        return color;
    }
}
