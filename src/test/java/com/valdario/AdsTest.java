/*
 * The tests run LockScreenSettings with the CMS library's CMSMain replaced by ShadowCMSMain, whose
 * static banner and nativeAd fields decide what the screen receives. instrumentedPackages lets
 * Robolectric shadow that library's classes. The tests call the ad callbacks directly with the
 * action ids from resources.
 */
package com.valdario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceCategory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kovacnicaCmsLibrary.models.ads.CMSAd;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;

@Config(instrumentedPackages = "com.kovacnicaCmsLibrary", shadows = ShadowCMSMain.class)
public class AdsTest extends LockScreenTestBase {

    private LockScreenSettings settings;

    @Before
    public void openSettingsWithNoAd() {
        settings = openSettings().get();
    }

    private int adRows() {
        PreferenceCategory category = (PreferenceCategory) settings.findPreference("screen_lock_settings");
        // The native ad row is either present in the category or not, so this count is 0 or 1.
        return category.findPreference("nativeAdPreference") == null ? 0 : 1;
    }

    @Test
    public void withNoAdBackClosesSettingsAndNothingIsShown() {
        ViewGroup bannerHolder = settings.findViewById(R.id.bannerR);
        assertEquals(View.GONE, bannerHolder.getVisibility());
        assertEquals(0, adRows());

        // This test gives the shadow no banner or native ad, so these callbacks must leave both
        // hidden.
        settings.bannerAvaiableForActionID(app.getString(R.string.bannerId));
        settings.nativeAvaiableForActionID(app.getString(R.string.nativeAdId));
        assertEquals(View.GONE, bannerHolder.getVisibility());
        assertEquals(0, adRows());

        settings.onBackPressed();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void adCallbacksShowAndHideTheBannerAndTheNativeRow() {
        ViewGroup bannerHolder = settings.findViewById(R.id.bannerR);
        // The shadow hands out this exact layout, so the holder's child can be compared by
        // identity.
        ShadowCMSMain.banner = new FrameLayout(settings);
        settings.bannerAvaiableForActionID(app.getString(R.string.bannerId));
        assertEquals(View.VISIBLE, bannerHolder.getVisibility());
        assertEquals(ShadowCMSMain.banner, bannerHolder.getChildAt(0));
        settings.bannerUnavaibleForActionID(app.getString(R.string.bannerId));
        assertEquals(View.GONE, bannerHolder.getVisibility());

        ShadowCMSMain.nativeAd = new CMSAd() {
            @Override
            public String splashHorizontalLink() {
                return "drawable://" + R.drawable.ic_launcher;
            }
        };
        settings.nativeAvaiableForActionID(app.getString(R.string.nativeAdId));
        assertEquals(1, adRows());
        // Cleared before the click, so the row must be gone afterwards.
        ShadowCMSMain.nativeAd = null;
        settings.nativeDidClick(app.getString(R.string.nativeAdId));
        assertEquals(0, adRows());

        // Only the exit interstitial's hiding finishes the screen; the enter one leaves it open.
        settings.takeoverADhiddenForActionID(app.getString(R.string.enterSettingsInterstitialId));
        assertFalse(settings.isFinishing());
        settings.takeoverADhiddenForActionID(app.getString(R.string.exitSettingsInterstitialId));
        assertTrue(settings.isFinishing());
    }
}
