package com.valdario.helpers;

import android.app.Activity;
import android.app.ProgressDialog;

import com.kovacnicaCmsLibrary.CMSMain;
import com.valdario.R;

/**
 * Shows a loading dialog after the CMS library restarts, until it reports whether its start
 * interstitial is available.
 */
public class LoadingManager {
    private static LoadingManager sInstance;

    private Activity mActivity;
    private String mActionId;
    private ProgressDialog mLoadingDialog;

    public static LoadingManager getInstance() {
        if (sInstance == null) {
            sInstance = new LoadingManager();
        }
        return sInstance;
    }

    /**
     * Remembers the start interstitial's action id, and shows the loading dialog when show is set.
     */
    public void cmsStarted(Activity activity, String actionId, boolean show) {
        mActivity = activity;
        mActionId = actionId;
        if (show) {
            dismissLoading();
            mLoadingDialog = ProgressDialog.show(activity, null, activity.getString(R.string.loading), true, false);
        }
    }

    public void startInterstitialAvaiableForActionID() {
        dismissLoading();
        if (mActivity != null) {
            CMSMain.showInterstitialForActionID(mActivity, mActionId);
        }
    }

    public void startInterstitialUnavaiableForActionID() {
        dismissLoading();
    }

    private void dismissLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        mLoadingDialog = null;
    }
}
