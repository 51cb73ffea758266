package com.valdario;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.valdario.noblesse.LordOfTheSkins;

/**
 * Starts what must run from the first launch on: the image loader, the screen-off watch, the daily
 * background unlock and the thumbnails of BackgroundSelection.
 */
public class LsApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

        // A missing key counts as enabled, as LockScreenReceiver reads it at boot.
        if (getSharedPreferences((String) null, MODE_PRIVATE).getBoolean(getString(R.string.key_LockScreenEnabled), true)) {
            LockScreenService.startService(this);
        }
        if (LordOfTheSkins.getInstance(this).isThereAnyLockedSkin()) {
            new AlarmService().setAlarm(this);
        }
        BackgroundSelection.loadBgBitmaps(this);
    }

    /**
     * Unwraps the context down to the Activity it belongs to, or null when there is none.
     */
    public static Activity getActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
