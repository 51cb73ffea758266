/*
 * Opening this Activity triggers a preview: it sends the preview action explicitly to
 * LockScreenReceiver, which launches the lock screen, and then it finishes at once without setting
 * any content.
 */
package com.valdario;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Salje broadcast za prikaz Lock Screen-a i odmah se zatvara.
 */
public class LockScreenSelectionActivity extends Activity {

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent previewIntent = new Intent(this,LockScreenReceiver.class) ;
        previewIntent.setAction("com.Cute.Fluffy.Lock.Screen.Animated.Lock.App" + LockScreenReceiver.ACTION_PREVIEW_LOCK_ACTIVITY_SUFFIX);
        sendBroadcast(previewIntent);
        finish();
    }
}
