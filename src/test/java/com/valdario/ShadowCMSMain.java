package com.valdario;

import android.app.Activity;
import android.view.ViewGroup;

import com.kovacnicaCmsLibrary.CMSMain;
import com.kovacnicaCmsLibrary.models.ads.CMSAd;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Lets a test say what the ad library has ready: a banner, a native ad or a rewarded video. Used
 * with @Config(instrumentedPackages = "com.kovacnicaCmsLibrary", shadows = ShadowCMSMain.class).
 */
@Implements(CMSMain.class)
public class ShadowCMSMain {
    static ViewGroup banner;
    static CMSAd nativeAd;
    static boolean videoReady;

    static void reset() {
        banner = null;
        nativeAd = null;
        videoReady = false;
    }

    @Implementation
    protected static ViewGroup bannerViewForActionID(Activity activity, String actionId) {
        return banner;
    }

    @Implementation
    protected static CMSAd getNativeAdForActionID(Activity activity, String actionId) {
        return nativeAd;
    }

    @Implementation
    protected static boolean isADreadyForActionID(Activity activity, String actionId) {
        return videoReady;
    }
}
