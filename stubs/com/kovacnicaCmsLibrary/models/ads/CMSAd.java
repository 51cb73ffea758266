/*
 * Stand-in for the maker's CMS ad library, which no registry serves: a native ad with no content.
 * The stand-in CMSMain never hands one out.
 */
package com.kovacnicaCmsLibrary.models.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.util.List;

public class CMSAd {

    public String getName() {
        return null;
    }

    public String getCallToAction() {
        return null;
    }

    public String getAdID() {
        return null;
    }

    public String iconLink() {
        return null;
    }

    public String splashHorizontalLink() {
        return null;
    }

    public View mustIncludeView(Context context) {
        return null;
    }

    public void registerViewForInteraction(Activity activity, View adView, List<View> clickableViews) {
    }
}
