/*
 * Lets the user pick a background from a dialog listing every skin LordOfTheSkins counts, numbered
 * from 1, and stores the pick as the int "optionBackground" in the preference's SharedPreferences.
 * onBindDialogView builds one row per skin: unlocked rows save the pick and close the dialog,
 * locked rows show either a watch-video offer or a plain locked alert. The row, radio and lock
 * arrays and the native ad frame are set only when the dialog view is bound, so
 * updateCheckedButton, the unlock methods and the native ad methods need that to have happened
 * first. On dismissal the pick goes to the change listener and the hosting activity is told
 * through IBackgroundsDialogChanges.
 */
package com.valdario.customComponents;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kovacnicaCmsLibrary.CMSMain;
import com.kovacnicaCmsLibrary.models.ads.CMSAd;
import com.valdario.LsApplication;
import com.valdario.R;
import com.valdario.noblesse.LordOfTheSkins;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class PartSelectableList extends DialogPreference {
    public static final String LOG_TAG = "PartSelectableList";

    /**
     * Set true after the dialog is shown and false on dismissal; read through isShowing.
     */
    private boolean bgDialogIsShowing = false;

    /**
     * 1-based number of the chosen background, matching the row tags; the array index is this
     * minus 1.
     */
    private int selectedBg;
    /**
     * 1-based number of the locked row whose video offer was last shown, read by
     * unlockBackgroundOnWatchedVideo.
     */
    private int clickedBackgroundID;
    private RadioButton[] rbBg;
    private ImageView[] lock;
    private LinearLayout[] rbBgRow;

    /**
     * Read again each time the dialog view is bound; the click handler and unlock method write to
     * whatever it holds then.
     */
    private SharedPreferences prefs = getSharedPreferences();
    private Context context;
    private View.OnClickListener bgOnClickListener;
    private DisplayImageOptions options;

    private FrameLayout frNativeAdLayout;

    private IBackgroundsDialogChanges backgroundsDialogChangesListener;

    private boolean isNativeAdAddedToList;

    private LordOfTheSkins skinsLord;

    public PartSelectableList(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(android.R.color.transparent)
                .cacheInMemory(true)
                .build();

        // The context must be an Activity implementing IBackgroundsDialogChanges, or construction
        // fails with a ClassCastException.
        backgroundsDialogChangesListener = (IBackgroundsDialogChanges) ((Activity) context);

        skinsLord = LordOfTheSkins.getInstance(context);
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);
        // Removes the positive button; a pick is made by tapping a row, which closes the dialog
        // itself.
        builder.setPositiveButton(null, null);
    }

    @Override
    protected void onBindDialogView(View view) {

        prefs = getSharedPreferences();
        // One row per skin; with 3 skins the names are the optionBackground string followed by "
        // 1", " 2" and " 3".
        int numOfRows = skinsLord.getTotalNumOfSkins();

        String[] bgNames = new String[numOfRows];
        String background = context.getResources().getString(R.string.optionBackground);
        for (int i = 0; i < bgNames.length; i++) {
            bgNames[i] = background + " " + String.valueOf(i + 1);
        }

        // Defaults to 1, the first background, when nothing is stored yet.
        this.selectedBg = prefs.getInt("optionBackground", 1);
        LinearLayout bgSelectionMain = (LinearLayout) view.findViewById(R.id.bgSelectionMain);
        frNativeAdLayout = (FrameLayout) view.findViewById(R.id.flNativeItemRoot);

        this.rbBgRow = new LinearLayout[numOfRows];
        this.rbBg = new RadioButton[numOfRows];
        TextView[] tvBg = new TextView[numOfRows];
        this.lock = new ImageView[numOfRows];

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(20, 5, 20, 5);
        params.gravity = Gravity.CENTER;
        // Zero widths with weights 8 and 2 split the space left after the radio button 80/20
        // between the name and the lock icon.
        LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        tvParams.leftMargin = 5;
        tvParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        tvParams.weight = 8.0f;

        LinearLayout.LayoutParams rbParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rbParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;

        LinearLayout.LayoutParams ivParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        ivParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        ivParams.weight = 2.0f;

        bgOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the row's 1-based number; it is saved before the interstitial shows
                // and the dialog closes, and closing reports it through onDismiss.
                selectedBg = (int) v.getTag();
                updateCheckedButton();
                prefs.edit().putInt("optionBackground", selectedBg).apply();
                CMSMain.showInterstitialForActionID(LsApplication.getActivity(getContext()), getContext().getString(R.string.setBackgroundInterstitialId));
                getDialog().dismiss();
            }
        };

        View.OnClickListener lockAlertOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When a reward video is ready, the row's number is offered for unlock and
                // recorded in skinsLord; otherwise the user just sees that it is locked.
                if (CMSMain.isADreadyForActionID(LsApplication.getActivity(getContext()), getContext().getString(R.string.videoRewardId))) {
                    showWatchVideoAlert((int) v.getTag());
                    skinsLord.setOrderNumOfSkinToUnlock((int) v.getTag());
                } else {
                    showLockAlert();
                }
            }
        };

        for (int i = 0; i < numOfRows; i++) {
            rbBgRow[i] = new LinearLayout(context);
            rbBgRow[i].setLayoutParams(params);
            rbBgRow[i].setOrientation(LinearLayout.HORIZONTAL);
            rbBgRow[i].setClickable(true);
            tvBg[i] = new TextView(context);
            tvBg[i].setTextSize(20);
            tvBg[i].setLayoutParams(tvParams);
            tvBg[i].setClickable(false);
            tvBg[i].setText(bgNames[i]);
            lock[i] = new ImageView(context);
            lock[i].setLayoutParams(ivParams);
            lock[i].setImageResource(R.drawable.katanac1);
            lock[i].setAdjustViewBounds(true);
            rbBg[i] = new RadioButton(context);
            rbBg[i].setLayoutParams(rbParams);
            // Text and radio button take no clicks, so taps anywhere in the row reach the row's
            // listener.
            rbBg[i].setClickable(false);
            // isUnlocked takes the 1-based number, hence i + 1; locked rows keep the lock icon and
            // a disabled radio button.
            if (skinsLord.isUnlocked(i + 1)) {
                rbBgRow[i].setOnClickListener(bgOnClickListener);
                lock[i].setVisibility(View.INVISIBLE);
            } else {
                rbBgRow[i].setOnClickListener(lockAlertOnClickListener);
                rbBg[i].setEnabled(false);
            }

            // Both listeners read this 1-based number back from the clicked row.
            rbBgRow[i].setTag(i + 1);

            rbBgRow[i].addView(tvBg[i]);
            rbBgRow[i].addView(lock[i]);
            rbBgRow[i].addView(rbBg[i]);

            bgSelectionMain.addView(rbBgRow[i]);
        }

        // Runs after every radio button exists; super is called last, once the rows are in place.
        updateCheckedButton();
        super.onBindDialogView(view);
    }

    private void bindNativeAdToView(CMSAd nativeAd, FrameLayout nativeAdHolder) {
        String titleText = nativeAd.getName();
        // Names longer than 20 characters are cut to 20 plus an ellipsis character, so a
        // 25-character name shows its first 20; null or empty names pass through.
        if (!(titleText == null || titleText.equalsIgnoreCase("")) && titleText.length() > 20) {
            titleText = titleText.subSequence(0, 20) + "\u2026";
        }

        ((TextView) nativeAdHolder.findViewById(R.id.txtNativeAdTitle)).setText(titleText);
        ((TextView) nativeAdHolder.findViewById(R.id.txtActionButtonTitle)).setText(nativeAd.getCallToAction());
        // Uses the ad's icon link with the shared in-memory options; refreshNativeAd binds only
        // ads whose icon link is not null.
        ImageLoader.getInstance().displayImage(nativeAd.iconLink(), ((ImageView) nativeAdHolder.findViewById(R.id.imgNativeAd)), options);

        ArrayList<View> listOfViewsToRegister = new ArrayList<>();
        listOfViewsToRegister.add(nativeAdHolder.findViewById(R.id.imgNativeAd));
        listOfViewsToRegister.add(nativeAdHolder.findViewById(R.id.txtActionButtonTitle));
        listOfViewsToRegister.add(nativeAdHolder.findViewById(R.id.txtNativeAdTitle));
        nativeAd.registerViewForInteraction(LsApplication.getActivity(getContext()), nativeAdHolder.findViewById(R.id.flNativeItemRoot), listOfViewsToRegister);

        View mustView = nativeAd.mustIncludeView(LsApplication.getActivity(getContext()));
        RelativeLayout rlMustViewHolder = (RelativeLayout) nativeAdHolder.findViewById(R.id.rlMustViewHolder);
        if (rlMustViewHolder != null && rlMustViewHolder.getChildCount() > 0) {
            rlMustViewHolder.removeAllViews();
        }

        // The holder and its label are hidden and reappear only when this ad supplies a
        // must-include view.
        nativeAdHolder.findViewById(R.id.clMustIncludeViewAndLabelHolder).setVisibility(View.INVISIBLE);
        if (mustView != null) {
            nativeAdHolder.findViewById(R.id.clMustIncludeViewAndLabelHolder).setVisibility(View.VISIBLE);
            rlMustViewHolder.addView(mustView);
        }

        CMSMain.nativeAdUsed(LsApplication.getActivity(getContext()), nativeAd.getAdID());
    }

    private void updateCheckedButton() {
        // Clears every button, then checks the one whose 1-based number equals selectedBg; a value
        // outside 1 to the row count leaves none checked.
        for (RadioButton rb : this.rbBg) {
            rb.setChecked(false);
        }

        for (int i = 0; i < this.rbBg.length; i++) {
            if (this.selectedBg == (i + 1)) {
                rbBg[i].setChecked(true);
                break;
            }
        }
    }

    /**
     * Hides the frame entirely; the frame is found only when the dialog view is bound.
     */
    public void removeNativeAd() {
        setNativeAdAddedToList(false);
        frNativeAdLayout.setVisibility(View.GONE);
    }

    public void refreshNativeAd() {
        CMSAd nativeAd = CMSMain.getNativeAdForActionID(LsApplication.getActivity(getContext()), getContext().getString(R.string.nativeAdId));

        // An ad without an icon link is treated like no ad, because the bound layout shows that
        // icon.
        if (nativeAd == null || nativeAd.iconLink() == null) {
            removeNativeAd();
        } else {
            frNativeAdLayout.setVisibility(View.VISIBLE);
            setNativeAdAddedToList(true);
            bindNativeAdToView(nativeAd, frNativeAdLayout);
        }
    }

    /**
     * The OK handler does nothing and the alert cannot be cancelled by back or outside taps, so it
     * closes through its button.
     */
    private void showLockAlert() {
        new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.alert_background_locked_title))
                .setMessage(context.getString(R.string.alert_background_locked_message))
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setCancelable(false)
                .setIcon(R.drawable.ic_launcher)
                .show();
    }

    private void showWatchVideoAlert(int clickedBackgroundID) {
        // Stored so the unlock that follows the video knows which row to open.
        this.clickedBackgroundID = clickedBackgroundID;
        new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.alert_background_locked_title))
                .setMessage(context.getString(R.string.alert_watch_video_to_unlock_message))
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Starts the reward video; unlockBackgroundOnWatchedVideo later uses the
                        // stored number.
                        CMSMain.showVideoRewardlForActionID((Activity) context, getContext().getString(R.string.videoRewardId));
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setCancelable(false)
                .setIcon(R.drawable.ic_launcher)
                .show();
    }

    /**
     * Selects and saves the number stored by showWatchVideoAlert and opens its row: for number 3,
     * index 2 gets the select listener, loses its lock and has its radio enabled. All buttons are
     * then cleared and that one checked again, so exactly one stays checked. The dialog is not
     * dismissed here.
     */
    public void unlockBackgroundOnWatchedVideo() {
        selectedBg = clickedBackgroundID;
        prefs.edit().putInt("optionBackground", clickedBackgroundID).apply();

        rbBgRow[clickedBackgroundID - 1].setTag(clickedBackgroundID);
        rbBgRow[clickedBackgroundID - 1].setOnClickListener(bgOnClickListener);
        lock[clickedBackgroundID - 1].setVisibility(View.INVISIBLE);
        rbBg[clickedBackgroundID - 1].setEnabled(true);
        rbBg[clickedBackgroundID - 1].setChecked(true);

        for (RadioButton rb : rbBg) {
            rb.setChecked(false);
        }
        rbBg[clickedBackgroundID - 1].setChecked(true);
    }

    /**
     * The number is 1-based. This enables the row and its radio button and hides its lock but
     * leaves the saved choice unchanged.
     */
    public void unlockBackgroundOnNotificationReceived(int orderNumOfUnlockedBgd) {
        rbBgRow[orderNumOfUnlockedBgd - 1].setOnClickListener(bgOnClickListener);
        lock[orderNumOfUnlockedBgd - 1].setVisibility(View.INVISIBLE);
        rbBg[orderNumOfUnlockedBgd - 1].setEnabled(true);
    }

    @Override
    protected void showDialog(Bundle state) {
        // The flag is set only after super has shown the dialog.
        super.showDialog(state);
        bgDialogIsShowing = true;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Passes the 1-based selection to the change listener before the base class handles
        // dismissal; its boolean result is not used here.
        callChangeListener(this.selectedBg);
        super.onDismiss(dialog);
        bgDialogIsShowing = false;
        // Called after the flag is cleared, so isShowing already returns false inside the
        // activity's callback.
        if (backgroundsDialogChangesListener != null) {
            backgroundsDialogChangesListener.onDialogDismissed();
        }
    }

    public boolean isShowing() {
        return bgDialogIsShowing;
    }

    public boolean isNativeAdAddedToList() {
        return isNativeAdAddedToList;
    }

    private void setNativeAdAddedToList(boolean nativeAdAddedToList) {
        isNativeAdAddedToList = nativeAdAddedToList;
    }

    /**
     * Implemented by the activity hosting this preference; called each time the dialog is
     * dismissed.
     */
    public interface IBackgroundsDialogChanges {
        public void onDialogDismissed();
    }
}
