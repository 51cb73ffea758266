/*
 * Robolectric tests for when the lock screen appears and what it shows and does. Some tests drive
 * the watch job, the screen-off service and the broadcast receiver (boot and phone-call states)
 * and read the next started activity. Others build GifDropsSoundLockActivity and check its face,
 * status bar, swipe unlocking, camera shortcut, animated surface and sound. ShadowMovie stands in
 * for the GIF decoder so the surface can be drawn.
 */
package com.valdario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.BatteryManager;
import android.provider.MediaStore;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.view.MotionEvent;
import android.content.Intent;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import android.graphics.Movie;
import android.media.MediaPlayer;
import android.graphics.drawable.BitmapDrawable;
import android.view.SurfaceHolder;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class LockScreenTest extends LockScreenTestBase {

    /**
     * setup() runs the activity through create, start, resume and becoming visible, so the face is
     * fully built when this returns.
     */
    private ActivityController<GifDropsSoundLockActivity> showLockScreen() {
        return Robolectric.buildActivity(GifDropsSoundLockActivity.class).setup();
    }

    /**
     * Takes the oldest activity start recorded on the application, removing it from the queue.
     * Returns its class name, or null when nothing was started.
     */
    private String nextStartedActivity() {
        Intent started = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return started == null ? null : started.getComponent().getClassName();
    }

    /**
     * setClass makes the broadcast explicit, so it reaches LockScreenReceiver without any intent
     * filter. The idle lets onReceive run on the main looper before the test checks results.
     */
    private void sendToReceiver(Intent intent) {
        app.sendBroadcast(intent.setClass(app, LockScreenReceiver.class));
        idle();
    }

    private Intent phoneState(String state) {
        return new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state);
    }

    @Test
    public void screenOffFoundByTheJobShowsTheLockScreen() {
        // Cancelling every job first means a pending job afterwards can only come from the service
        // rescheduling itself. Setting the device as not interactive is how a turned-off screen is
        // simulated.
        JobScheduler jobs = app.getSystemService(JobScheduler.class);
        jobs.cancelAll();
        shadowOf(app.getSystemService(PowerManager.class)).setIsInteractive(false);

        // The job is started by hand with null parameters, so the service's check must not depend
        // on them.
        Robolectric.setupService(LockScreenJobService.class).onStartJob(null);
        idle();
        assertEquals(GifDropsSoundLockActivity.class.getName(), nextStartedActivity());
        assertNotNull(jobs.getPendingJob(LockScreenJobService.JOB_ID));
    }

    @Test
    public void jobWithTheScreenOnOrTheLockScreenAliveOnlyReschedules() {
        JobScheduler jobs = app.getSystemService(JobScheduler.class);
        jobs.cancelAll();
        Robolectric.setupService(LockScreenJobService.class).onStartJob(null);
        idle();
        assertNull(nextStartedActivity());
        assertNotNull(jobs.getPendingJob(LockScreenJobService.JOB_ID));

        showLockScreen();
        shadowOf(app.getSystemService(PowerManager.class)).setIsInteractive(false);
        Robolectric.setupService(LockScreenJobService.class).onStartJob(null);
        idle();
        assertNull(nextStartedActivity());
    }

    @Test
    public void watchServiceShowsTheLockScreenOnScreenOff() {
        // Creating the service registers it for screen-off broadcasts. The plain broadcast that
        // follows then reaches it.
        Robolectric.setupService(LockScreenService.class);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        assertEquals(GifDropsSoundLockActivity.class.getName(), nextStartedActivity());
    }

    @Test
    public void bootStartsTheWatchAndTheLockScreenWhenEnabled() {
        JobScheduler jobs = app.getSystemService(JobScheduler.class);
        jobs.cancelAll();
        sendToReceiver(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNotNull(jobs.getPendingJob(LockScreenJobService.JOB_ID));
        assertEquals(GifDropsSoundLockActivity.class.getName(), nextStartedActivity());

        prefs().edit().putBoolean("key_LockScreenEnabled", false).commit();
        sendToReceiver(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNull(jobs.getPendingJob(LockScreenJobService.JOB_ID));
        assertNull(nextStartedActivity());
    }

    @Test
    public void ringingUnlocksAndAnUnansweredCallLocksAgain() {
        ActivityController<GifDropsSoundLockActivity> lock = showLockScreen();
        sendToReceiver(phoneState(TelephonyManager.EXTRA_STATE_RINGING));
        assertTrue(lock.get().isFinishing());
        lock.pause().stop().destroy();

        sendToReceiver(phoneState(TelephonyManager.EXTRA_STATE_IDLE));
        assertEquals(GifDropsSoundLockActivity.class.getName(), nextStartedActivity());
    }

    @Test
    public void answeredCallDoesNotLockAgain() {
        ActivityController<GifDropsSoundLockActivity> lock = showLockScreen();
        sendToReceiver(phoneState(TelephonyManager.EXTRA_STATE_RINGING));
        lock.pause().stop().destroy();
        sendToReceiver(phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK));
        sendToReceiver(phoneState(TelephonyManager.EXTRA_STATE_IDLE));
        assertNull(nextStartedActivity());
    }

    @Test
    public void lockScreenFaceShowsWhatIsSwitchedOn() {
        prefs().edit().putBoolean("key_ShowDate", false).putInt("key_SelectedTimeColor", 0xFF00FF00)
                .putString("key_ChosenUnlockText", "Hello").commit();
        GifDropsSoundLockActivity lock = showLockScreen().get();
        View face = lock.lockScreen.wrapperView;

        TextView time = face.findViewById(R.id.time_text);
        assertEquals(View.VISIBLE, time.getVisibility());
        assertEquals(TextUtils.createTimeString(app), time.getText().toString());
        assertEquals(0xFF00FF00, time.getCurrentTextColor());
        assertEquals(View.INVISIBLE, face.findViewById(R.id.date_text).getVisibility());
        assertEquals("Hello", ((TextView) face.findViewById(R.id.unlock_text)).getText().toString());
        assertEquals(View.VISIBLE, face.findViewById(R.id.open_camera_iv).getVisibility());
        assertTrue((lock.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    }

    @Test
    public void statusBarShowsCarrierSignalWifiAndBattery() {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        // From Android 10 on, device ids are refused to apps that hold only READ_PHONE_STATE.
        shadowOf(telephony).setReadPhoneStatePermission(false);
        shadowOf(telephony).setNetworkOperatorName("Carrier");
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 100));
        prefs().edit().putBoolean("key_ShowWifi", false).commit();

        ActivityController<GifDropsSoundLockActivity> lock = showLockScreen();
        View face = lock.get().lockScreen.wrapperView;
        // The signal listener is called by hand with a default reading, for which the test expects
        // the four-bar icon.
        shadowOf(telephony).getListener().onSignalStrengthsChanged(new SignalStrength());
        assertEquals("Carrier", ((TextView) face.findViewById(R.id.carrier_tv)).getText().toString());
        assertEquals(View.VISIBLE, face.findViewById(R.id.signal_strength_4_iv).getVisibility());
        assertEquals("45%", ((TextView) face.findViewById(R.id.battery_tv)).getText().toString());
        assertEquals(View.VISIBLE, face.findViewById(R.id.battery_iv).getVisibility());
        assertEquals(View.INVISIBLE, face.findViewById(R.id.wifi_iv).getVisibility());

        // Pausing stops listening for phone state, so the telephony shadow ends with no event
        // flags.
        lock.pause();
        assertEquals(PhoneStateListener.LISTEN_NONE, shadowOf(telephony).getEventFlags());
    }

    @Test
    public void emptyUnlockTextStaysHidden() {
        prefs().edit().putString("key_ChosenUnlockText", "").commit();
        View face = showLockScreen().get().lockScreen.wrapperView;
        assertEquals(View.INVISIBLE, face.findViewById(R.id.unlock_text).getVisibility());
        assertEquals(app.getString(R.string.defaultUnlockText), TextUtils.createUnlockText(app, true));
    }

    @Test
    public void touchOnTheBannerReachesItAndUnlocks() {
        GifDropsSoundLockActivity lock = showLockScreen().get();
        ViewGroup bannerHolder = lock.lockScreen.wrapperView.findViewById(R.id.bannerRId);
        View banner = new View(lock);
        boolean[] clicked = new boolean[1];
        banner.setOnClickListener(v -> clicked[0] = true);
        bannerHolder.addView(banner, 100, 50);
        bannerHolder.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
        bannerHolder.layout(0, 0, 100, 50);

        swipe(bannerHolder, 10, 10, 10, 10);
        assertTrue(clicked[0]);
        assertTrue(lock.isFinishing());
    }

    /**
     * The down event is at time 0 and the up event 10 ms later. The idle runs any unlock work that
     * the up event posts.
     */
    private static void swipe(View view, float fromX, float fromY, float toX, float toY) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, toX, toY, 0));
        idle();
    }

    @Test
    public void swipeInTheChosenDirectionUnlocksWithItsAnimation() {
        prefs().edit().putString("key_UnlockSwipeStyle", "up").putString("key_UnlockAnimation", "fade").commit();
        GifDropsSoundLockActivity lock = showLockScreen().get();
        View main = lock.lockScreen.wrapperView.findViewById(R.id.lock_screen_main);

        swipe(main, 20, 400, 300, 400);
        swipe(main, 100, 400, 100, 300);
        assertFalse(lock.isFinishing());

        swipe(main, 100, 400, 100, 100);
        assertTrue(lock.isFinishing());
        assertEquals(R.anim.abc_fade_in, shadowOf(lock).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.abc_fade_out, shadowOf(lock).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void swipeFromTheCameraIconOpensTheCamera() {
        // A camera activity is registered with an image-capture filter in the default category, so
        // an implicit capture intent can resolve to it.
        ActivityInfo camera = new ActivityInfo();
        camera.packageName = "com.example.camera";
        camera.name = "com.example.camera.Capture";
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName(camera.packageName, camera.name));
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(new ComponentName(camera.packageName, camera.name),
                new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE) {{ addCategory(Intent.CATEGORY_DEFAULT); }});
        GifDropsSoundLockActivity lock = showLockScreen().get();
        View main = lock.lockScreen.wrapperView.findViewById(R.id.lock_screen_main);
        View icon = main.findViewById(R.id.open_camera_iv);
        int[] iconAt = new int[2];
        int[] mainAt = new int[2];
        icon.getLocationInWindow(iconAt);
        main.getLocationInWindow(mainAt);
        // The icon's centre in main's own coordinates is found from the difference of the two
        // window positions plus half the icon's size.
        float x = iconAt[0] - mainAt[0] + icon.getWidth() / 2f;
        float y = iconAt[1] - mainAt[1] + icon.getHeight() / 2f;

        // A swipe 300 px to the left that starts on the icon starts the capture activity and
        // finishes the lock screen.
        swipe(main, x, y, x - 300, y);
        Intent started = shadowOf(lock).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.getAction());
        assertEquals(camera.name, started.getComponent().getClassName());
        assertTrue(lock.isFinishing());
    }

    /** The device's GIF decoder, which Robolectric lacks: a 180x320 movie of one second. */
    @Implements(Movie.class)
    public static class ShadowMovie {
        @Implementation
        protected static Movie decodeStream(InputStream is) {
            // Builds a Movie through its constructor that takes a long. decodeStream then returns
            // an object instead of failing without the native decoder.
            return ReflectionHelpers.callConstructor(Movie.class, ReflectionHelpers.ClassParameter.from(long.class, 1L));
        }

        @Implementation
        protected int width() {
            return 180;
        }

        @Implementation
        protected int height() {
            return 320;
        }

        @Implementation
        protected int duration() {
            return 1000;
        }
    }

    @Test
    @Config(shadows = ShadowMovie.class)
    public void surfaceGetsTheBackgroundAndMovingDrops() {
        prefs().edit().putString("optionRainDropsDensity", "low").putInt("optionBackground", 2).commit();
        ActivityController<GifDropsSoundLockActivity> controller = showLockScreen();
        GifDropsSoundLockActivity lock = controller.get();
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(lock.mSurfaceView).getFakeSurfaceHolder();
        // The fake holder never calls its callbacks itself, so the test announces a 320x470
        // surface to each registered callback.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, 0, 320, 470);
        }
        assertNotNull(lock.mMovie);
        // The movie is scaled to the surface width: 320 / 180 ≈ 1.778.
        assertEquals(320 / 180f, lock.mScaleX, 0.001f);
        assertEquals(7, lock.elements.size());

        Elements drop = lock.elements.get(1);
        float y = drop.y;
        // Advancing the looper by 20 ms runs one animation frame, in which the drop falls by its
        // own brzina.
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        assertEquals(y + drop.brzina, drop.y, 0.001f);
        // It fades from 255 over 1000 ms: 255 * 20 / 1000 = 5 a frame.
        assertEquals(250, drop.alfa);

        // When paused, the lock face gets a bitmap background, and its pixel at (5,5) is checked
        // against 0xFF3F51B5.
        controller.pause();
        assertTrue(lock.lockScreen.wrapperView.getBackground() instanceof BitmapDrawable);
        assertEquals(0xFF3F51B5, ((BitmapDrawable) lock.lockScreen.wrapperView.getBackground()).getBitmap().getPixel(5, 5));
    }

    @Test
    public void soundPlaysWithTheLockScreen() {
        // The shadow player needs media info for any source before it can prepare. The create
        // listener captures the player and its shadow when the lock screen makes them.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        MediaPlayer[] created = new MediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> {
            created[0] = mediaPlayer;
            player[0] = shadow;
        });
        // A stored volume of 40 becomes a player volume of 0.4. The sound loops and follows the
        // activity's lifecycle: paused on pause, started on resume, released on destroy.
        prefs().edit().putInt("volumeDialog", 40).commit();

        ActivityController<GifDropsSoundLockActivity> controller = showLockScreen();
        assertEquals(ShadowMediaPlayer.State.STARTED, player[0].getState());
        assertTrue(created[0].isLooping());
        assertEquals(0.4f, player[0].getLeftVolume(), 0.001f);
        controller.pause();
        assertEquals(ShadowMediaPlayer.State.PAUSED, player[0].getState());
        controller.resume();
        assertEquals(ShadowMediaPlayer.State.STARTED, player[0].getState());
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, player[0].getState());

        // Clearing the captured player first shows that, with sound turned off, the next lock
        // screen creates no player at all.
        player[0] = null;
        prefs().edit().putBoolean("key_IsSoundEnabled", false).commit();
        showLockScreen();
        assertNull(player[0]);
    }
}
