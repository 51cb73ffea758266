/*
 * Base class for the app's Robolectric tests. It holds the application context, shortcuts to
 * preferences and the main looper, and helpers that open the settings activity and tap preference
 * rows by key. After each test it resets the app's static singletons and flags. The helpers work
 * together: openScreen taps a PreferenceScreen row with clickRow and reads the list from the
 * dialog that the tap opened.
 */
package com.valdario;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.kovacnicaCmsLibrary.CMSMain;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valdario.helpers.LoadingManager;
import com.valdario.noblesse.LordOfTheSkins;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * Each test runs as a new process of the app: Robolectric makes the application from the
 * manifest before each test, so the app's static state is cleared after each one.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class LockScreenTestBase {

    /**
     * The application Robolectric built for the current test. It is set again before every test.
     */
    protected Context app;

    @Before
    public void openApp() {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Sets every listed static back to its starting value, so state from one test does not carry
     * into the next. This covers singletons, the CMS start flag, receiver call-state flags and the
     * flags that mark live activities.
     */
    @After
    public void endProcess() {
        ImageLoader.getInstance().destroy();
        ShadowCMSMain.reset();
        // Clearing sStarted lets the next test's settings screen start the CMS again.
        ReflectionHelpers.setStaticField(CMSMain.class, "sStarted", false);
        ReflectionHelpers.setStaticField(LordOfTheSkins.class, "sInstance", null);
        ReflectionHelpers.setStaticField(Sounds.class, "sInstance", null);
        ReflectionHelpers.setStaticField(LoadingManager.class, "sInstance", null);
        ReflectionHelpers.setStaticField(GifDropsSoundLockActivity.class, "instanceExists", false);
        LockScreenReceiver.shouldRestartLockScreen = false;
        LockScreenReceiver.listener = null;
        ReflectionHelpers.setStaticField(LockScreenReceiver.class, "sWasRinging", false);
        ReflectionHelpers.setStaticField(LockScreenReceiver.class, "sIsCallReceived", false);
        ReflectionHelpers.setStaticField(LockScreenReceiver.class, "sIsLockActivitiesMapInitialized", false);
        ReflectionHelpers.setStaticField(LockScreenSettings.class, "isActiveInstance", false);
    }

    protected SharedPreferences prefs() {
        // A null name always opens the same preference file. Tests seed and read values there, and
        // the asserts depend on the app reading the same file.
        return app.getSharedPreferences((String) null, Context.MODE_PRIVATE);
    }

    protected static void idle() {
        // Runs every task already due on the main looper. Delayed tasks stay queued until the
        // clock is advanced.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected ActivityController<LockScreenSettings> openSettings() {
        // setup() brings the settings activity to the resumed state, so its preference list is
        // ready to tap.
        return Robolectric.buildActivity(LockScreenSettings.class).setup();
    }

    /** Taps the row of the preference with this key in a list of preferences. */
    protected static Preference clickRow(ListView list, String key) {
        // Walks the adapter rows in order and taps the first Preference row whose key matches.
        // performItemClick gets a null view, since the preference handles the click by position.
        // The idle lets any dialog it opens show.
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                list.performItemClick(null, i, adapter.getItemId(i));
                idle();
                return (Preference) item;
            }
        }
        // A missing key fails the test with the key in the message, instead of returning null.
        throw new AssertionError("no row " + key);
    }

    /** Opens the sub-screen with this key from the settings' main list and returns its list. */
    protected static ListView openScreen(Activity settings, String key) {
        // The cast needs the row to be a sub-screen. Clicking it shows the sub-screen's dialog,
        // which screenList then reads.
        PreferenceScreen screen = (PreferenceScreen) clickRow(settings.findViewById(android.R.id.list), key);
        return screenList(screen);
    }

    protected static ListView screenList(PreferenceScreen screen) {
        // Reads the list from the sub-screen's dialog, so the screen must already have been
        // opened.
        Dialog dialog = screen.getDialog();
        return dialog.findViewById(android.R.id.list);
    }
}
