/*
 * Shows one native ad inside the settings list: the constructor builds a fixed view tree once, and
 * onCreateView hands back that same tree. refreshNativeAd fills it from a CMSAd, starts loading
 * the ad's horizontal image and registers the ad views for interaction. The image listener keeps a
 * spinner showing until a bitmap arrives, then reveals the content; if loading fails it asks the
 * hosting LockScreenSettings activity to remove this preference. The ad's must-include view, when
 * present, goes into a corner holder next to an "Ad" label.
 */
package com.valdario.customComponents;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.preference.Preference;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kovacnicaCmsLibrary.CMSMain;
import com.kovacnicaCmsLibrary.models.ads.CMSAd;
import com.valdario.LockScreenSettings;
import com.valdario.LsApplication;
import com.valdario.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class NativePreference extends Preference {

    private View nativeAdHolder;
    private View mustIncludeView;
    private RelativeLayout rlParent;
    private RelativeLayout rlAdTextHolder;
    private RelativeLayout rlMustViewHolder;
    private TextView txtNativeAdButtonTitle;
    private TextView txtNativeAdTitle;
    private TextView txtNativeAdText;
    private ConstraintLayout clNativeItemRoot;
    private ImageView imgNativeAd;

    private DisplayImageOptions options;
    /**
     * Taken from the context through LsApplication; it may be null, which the failure handler
     * checks before removing the row.
     */
    private Activity mActivity;
    /**
     * Kept because inside the anonymous listener below, this refers to the listener, not the
     * preference.
     */
    private Preference mPreference;

    private ProgressBar pbLoading;
    private ImageLoadingListener mImageLoadingListener;

    public NativePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NativePreference(Context context) {
        super(context);
        init();
    }

    private void init() {
        mActivity = LsApplication.getActivity(getContext());
        mPreference = this;
        // Transparent placeholder while an image loads; loaded bitmaps are cached in memory for
        // later refreshes.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(android.R.color.transparent)
                .cacheInMemory(true)
                .build();
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        nativeAdHolder = li.inflate(R.layout.native_ad_preference_item, null, false);
        mustIncludeView = li.inflate(R.layout.native_ad_preference_must_include_view_layout, null, false);

        imgNativeAd = (ImageView) nativeAdHolder.findViewById(R.id.imgNativeAd);
        txtNativeAdButtonTitle = (TextView) nativeAdHolder.findViewById(R.id.txtActionButtonTitle);
        txtNativeAdTitle = (TextView) nativeAdHolder.findViewById(R.id.txtNativeAdTitle);
        txtNativeAdText = (TextView) mustIncludeView.findViewById(R.id.txtNativeAdText);
        rlMustViewHolder = (RelativeLayout) mustIncludeView.findViewById(R.id.rlMustViewHolder);
        rlAdTextHolder = (RelativeLayout) mustIncludeView.findViewById(R.id.rlAdTextHolder);
        clNativeItemRoot = (ConstraintLayout) nativeAdHolder.findViewById(R.id.clNativeItemRoot);
        pbLoading = (ProgressBar) nativeAdHolder.findViewById(R.id.pgLoading);
        // The label row stays hidden until refreshNativeAd gets a must-include view to show beside
        // it.
        rlAdTextHolder.setVisibility(View.GONE);
        txtNativeAdText.setText("Ad");

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int dens = dm.densityDpi;
        // Physical size in inches is pixels divided by dpi; a 1080 x 1920 screen at 480 dpi gives
        // 2.25 and 4, for a diagonal of about 4.59.
        double wi = (double) width / (double) dens;
        double hi = (double) height / (double) dens;
        double x = Math.pow(wi, 2);
        double y = Math.pow(hi, 2);
        double screenInches = Math.sqrt(x + y);

        int nativeAdItemWidth;

        // Diagonals over 6 inches get an item 40% of the screen width, others 70%; the 4.59 inch
        // example gives round(1080 * 7 / 10) = 756 px.
        if (screenInches > 6) {
            nativeAdItemWidth = Math.round(((float) width * 4) / 10);
        } else {
            nativeAdItemWidth = Math.round(((float) width * 7) / 10);
        }

        rlParent = new RelativeLayout(getContext());
        rlParent.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Fixed width, full parent height and centred, so the background colour shows on both
        // sides of the ad.
        RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(nativeAdItemWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        rllp.addRule(RelativeLayout.CENTER_IN_PARENT);
        nativeAdHolder.setLayoutParams(rllp);

        rlParent.addView(nativeAdHolder);
        rlParent.addView(mustIncludeView);
        ((RelativeLayout.LayoutParams) mustIncludeView.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        ((RelativeLayout.LayoutParams) mustIncludeView.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_TOP);
        rlParent.setBackgroundColor(getContext().getResources().getColor(R.color.settings_screen_native_background_color));

        // Until an image has loaded, the spinner shows and the content is invisible but still
        // keeps its space.
        pbLoading.setVisibility(View.VISIBLE);
        clNativeItemRoot.setVisibility(View.INVISIBLE);
        mImageLoadingListener = new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
                if (pbLoading != null) {
                    pbLoading.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                // A failed image load removes the whole ad row; the cast requires the hosting
                // activity to be a LockScreenSettings.
                if (mActivity != null) {
                    ((LockScreenSettings) mActivity).removePreference(mPreference);
                }
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                // A null bitmap leaves the spinner showing and the content hidden.
                if (bitmap != null && pbLoading != null && clNativeItemRoot != null) {
                    pbLoading.setVisibility(View.INVISIBLE);
                    clNativeItemRoot.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        };

        // The row itself takes no preference clicks; ad clicks come through the views registered
        // in refreshNativeAd.
        setSelectable(false);
    }

    public void refreshNativeAd(CMSAd nativeAd) {
        // A null ad leaves whatever the row showed before unchanged.
        if (nativeAd != null) {
            txtNativeAdTitle.setText(nativeAd.getName());
            txtNativeAdButtonTitle.setText(nativeAd.getCallToAction());
            // Hidden again for each new ad so the previous ad's content is not shown while the new
            // image loads; the listener reveals it.
            clNativeItemRoot.setVisibility(View.INVISIBLE);
            ImageLoader.getInstance().displayImage(nativeAd.splashHorizontalLink(), imgNativeAd, options, mImageLoadingListener);

            ArrayList<View> listOfViewsToRegister = new ArrayList<>();
            listOfViewsToRegister.add(nativeAdHolder.findViewById(R.id.imgNativeAd));
            listOfViewsToRegister.add(nativeAdHolder.findViewById(R.id.txtActionButtonTitle));
            listOfViewsToRegister.add(nativeAdHolder.findViewById(R.id.txtNativeAdTitle));
            // Registers the content root plus image, button text and title with the ad for
            // interaction, using the activity behind the context.
            nativeAd.registerViewForInteraction(LsApplication.getActivity(getContext()), nativeAdHolder.findViewById(R.id.clNativeItemRoot), listOfViewsToRegister);

            View mustView = nativeAd.mustIncludeView(getContext());
            if (rlMustViewHolder != null) {
                // Any must-include view of the previous ad is removed before the new one is added,
                // so at most one is shown.
                if (rlMustViewHolder.getChildCount() > 0) {
                    rlMustViewHolder.removeAllViews();
                }
                if (mustView != null) {
                    rlMustViewHolder.addView(mustView);
                    rlAdTextHolder.setVisibility(View.VISIBLE);
                } else {
                    rlAdTextHolder.setVisibility(View.GONE);
                }
            }
            // Reports this ad to CMSMain as used once its views are bound.
            CMSMain.nativeAdUsed(LsApplication.getActivity(getContext()), nativeAd.getAdID());
        }
    }

    /**
     * Does not call super; the tree built in init is returned for every request.
     */
    @Override
    protected View onCreateView(ViewGroup parent) {
        return rlParent;
    }
}
