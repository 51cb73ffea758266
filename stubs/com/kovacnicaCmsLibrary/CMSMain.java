/*
 * Stand-in for the maker's CMS ad library, which no registry serves. It is not an ad service: it
 * shows no ads and answers "no ad" to every question. Only the members the app calls are here.
 */
package com.kovacnicaCmsLibrary;

import android.app.Activity;
import android.view.ViewGroup;

import com.kovacnicaCmsLibrary.models.ads.CMSAd;

public class CMSMain {

    /**
     * Action id under which the start interstitial is reported.
     */
    private static final String START_ACTION_ID = "app_start";

    private static boolean sStarted = false;

    /**
     * The callbacks the library sends to the activity that resumed it.
     */
    public interface CMSMainInterface {
        void optionsReady();

        void bannerAvaiableForActionID(String actionId);

        void bannerUnavaibleForActionID(String actionId);

        void takeoverADdisplayedForActionID(String actionId);

        void takeoverADhiddenForActionID(String actionId);

        void startInterstitialAvaiableForActionID(String actionId);

        void startInterstitialUnavaiableForActionID(String actionId);

        void nativeAvaiableForActionID(String actionId);

        void nativeUnavaiableForActionID(String actionId);

        void nativeDidClick(String actionId);

        void cmsStarted();

        void videoRewardedAvaiableForActionID(String actionId);

        void videoRewardedUnavaiableForActionID(String actionId);

        void videoRewardedForActionID(String actionId);
    }

    /**
     * The first resume in a process starts the library: it reports that, and then that no start
     * interstitial is available. Nothing else is ever reported.
     */
    public static void resume(Activity activity, CMSMainInterface listener) {
        if (!sStarted) {
            sStarted = true;
            listener.cmsStarted();
            listener.startInterstitialUnavaiableForActionID(START_ACTION_ID);
        }
    }

    public static void pause(Activity activity) {
    }

    public static boolean showInterstitialForActionID(Activity activity, String actionId) {
        return false;
    }

    public static ViewGroup bannerViewForActionID(Activity activity, String actionId) {
        return null;
    }

    public static CMSAd getNativeAdForActionID(Activity activity, String actionId) {
        return null;
    }

    public static void nativeAdUsed(Activity activity, String adId) {
    }

    public static boolean shouldRemoveNativeAd() {
        return false;
    }

    public static boolean isADreadyForActionID(Activity activity, String actionId) {
        return false;
    }

    public static void showVideoRewardlForActionID(Activity activity, String actionId) {
    }
}
