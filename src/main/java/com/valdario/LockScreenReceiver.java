/*
 * Launches a lock-screen Activity in response to screen-off, boot, preview and screen-off-detected
 * broadcasts, and relaunches it after a missed incoming call. onReceive builds a static
 * nickname-to-class-name map from two resource arrays on first use, then dispatches by action.
 * Every launching path goes through startLockScreenActivity. That method resolves the class for
 * the nickname in R.string.particles_mode by reflection and starts it unless the class's static
 * isAnyInstance reports an existing instance. Call-state tracking lives in static flags, so it
 * persists across receiver instances within one process.
 */
package com.valdario;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.HashMap;

/**
 * Receiver Ekrana zakljucavanja
 */
public class LockScreenReceiver extends BroadcastReceiver {
    /***
     * Sufiksi akcija koji se dodaju na naziv paketa aplikacije.
     */
    public static final String ACTION_PREVIEW_LOCK_ACTIVITY_SUFFIX = ".LockScreenReceiver.PREVIEW_LOCKSCREEN", ACTION_SCREEN_OFF_DETECTED_SUFFIX = ".LockScreenReceiver.SCREEN_OFF_DETECTED";

    /**
     * Also used as the log tag by LockScreenService.
     */
    public static final String LOG_TAG = "PROBA";

    /**
     * Mapa u kojoj se cuvaju nazivi klasa Activity-ja za Lock Screen, po nadimku.
     */
    private static HashMap<String,String> sLockActivitiesMap;

    /**
     * Ako je true, Lock Screen se ponovo startuje posle propustenog dolaznog poziva.
     */
    public static boolean shouldRestartLockScreen = false;

    /**
     * Da l je telefon u ringing state-u (kad primi poziv).
     */
    private static boolean sWasRinging = false;

    /**
     * Da li je poziv primljen.
     */
    private static boolean sIsCallReceived = false;


    private static boolean sIsLockActivitiesMapInitialized = false;


    /**
     * Notified through onUnlockCommand when an incoming call starts ringing; when null, nobody is
     * notified.
     */
    public static LockScreenUtils.UnlockListener listener;


    @Override
    public void onReceive(Context context, Intent intent) {
        // The full action names are this fixed package string plus a suffix;
        // LockScreenSelectionActivity builds the preview action from the same string, so both must
        // change together.
        String thisAppPackageName = "com.Cute.Fluffy.Lock.Screen.Animated.Lock.App";
        String ACTION_PREVIEW_LOCK_ACTIVITY = thisAppPackageName + ACTION_PREVIEW_LOCK_ACTIVITY_SUFFIX;
        String ACTION_SCREEN_OFF_DETECTED = thisAppPackageName + ACTION_SCREEN_OFF_DETECTED_SUFFIX;

        // The map is built on the first broadcast only, and every later call in the same process
        // reuses it.
        if (!sIsLockActivitiesMapInitialized) {
            initLockActivitiesMap(context);
        }
        String action = intent.getAction();

        // Screen-off, preview and screen-off-detected all lead to the same launch; a null action
        // makes every equalsIgnoreCase return false, so nothing happens.
        if (Intent.ACTION_SCREEN_OFF.equalsIgnoreCase(action)) {
            startLockScreenActivity(context);
        } else if (Intent.ACTION_BOOT_COMPLETED.equalsIgnoreCase(action)) {
            refreshLockScreenWhenReboot(context);
        } else if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equalsIgnoreCase(action)) {
            handleLockScreenWhenIncomingPhoneCall(context, intent);
        } else if (ACTION_PREVIEW_LOCK_ACTIVITY.equalsIgnoreCase(action)) {
            startLockScreenActivity(context);
        } else if (ACTION_SCREEN_OFF_DETECTED.equalsIgnoreCase(action)) {
            startLockScreenActivity(context);
        }
    }


    /**
     * Na osnovu vrednosti nizova ucitanih iz resursa iz hashmapu svih Activity clases za Lock Screen
     * @param context
     */
    private static void initLockActivitiesMap(Context context) {
        String[] lockScreenNicknames = context.getResources().getStringArray(R.array.lockScreenNicknames);
        String[] lockScreenActivities = context.getResources().getStringArray(R.array.lockScreenActivities);

        // Entries are paired by index. A shorter activities array throws
        // ArrayIndexOutOfBoundsException, extra activity entries are ignored, and a repeated
        // nickname keeps the class name of its last occurrence.
        int numOfLockScreenActivities = lockScreenNicknames.length;
        sLockActivitiesMap = new HashMap<>(numOfLockScreenActivities);

        for (int i = 0; i < numOfLockScreenActivities; i++) {
            sLockActivitiesMap.put(lockScreenNicknames[i], lockScreenActivities[i]);
        }

        // Set only after the loop completes, so a throw while building leaves the flag false and
        // the next broadcast tries again.
        sIsLockActivitiesMapInitialized = true;
    }

    private void startLockScreenActivity(Context context) {
        Class<?> classToStart = getLockScreenActivityClass(context);

        // A null class means the name could not be resolved, and nothing is launched.
        if (classToStart != null) {
            if (shouldCreateLockScreenActivity(classToStart)) {
                reallyStartLockScreenActivity(context, classToStart);
            }
        }
    }

    private void reallyStartLockScreenActivity(Context context, Class<?> classToStart) {
        ComponentName componentToStart = new ComponentName(context.getApplicationContext(), classToStart);
        Intent i = new Intent();
        i.setComponent(componentToStart);
        // NEW_TASK is required because the context belongs to a receiver rather than an Activity;
        // EXCLUDE_FROM_RECENTS keeps the lock screen out of the recent apps list.
        i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    private boolean shouldCreateLockScreenActivity(Class<?> classToStart) {
        boolean shouldCreateLockScreenActivity;
        try {
            //can throw exceptions
            @SuppressWarnings("rawtypes")
            Class[] paramTypes = new Class[0];
            Object[] args = new Object[0];

            //proveravamo da li je singleton vec instanciran ili ne. Ako jeste, onda preskacemo startovanje LWP Activity
            Object maybeBooleanResult = classToStart.getMethod("isAnyInstance", paramTypes).invoke(null, args);
            // isAnyInstance is invoked as a static no-argument method and only a Boolean result is
            // honored: true skips the launch and false launches. Any other result, or any
            // exception such as a missing method or an instance method called with a null target,
            // falls back to launching.
            if (maybeBooleanResult instanceof Boolean) {
                shouldCreateLockScreenActivity = !((Boolean) maybeBooleanResult);
            } else {
                shouldCreateLockScreenActivity = true;
            }
        } catch (Exception e) {
            shouldCreateLockScreenActivity = true;
            Log.w(LOG_TAG, "Greska pri pozivu Activity metode isAnyInstance. Onda ovu activity kreiramo je uvek.");
        }
        return shouldCreateLockScreenActivity;
    }

    private Class<?> getLockScreenActivityClass(Context context) {
        // The class name is resolved relative to this receiver's package, so a map value of Foo
        // becomes com.valdario.Foo. If the current particles_mode nickname is absent from the map,
        // className is null, Class.forName looks for com.valdario.null, and the catch returns
        // null.
        String packageName = getClass().getPackage().getName();
        String className = sLockActivitiesMap.get(context.getString(R.string.particles_mode));
        Class<?> lsaClass;
        try {
            lsaClass = Class.forName(packageName + "." + className);
        } catch (Exception e) {
            Log.w(LOG_TAG, "startLockScreenActivity(), exception pri ucitavanju klase");
            lsaClass = null;
        }
        return lsaClass;
    }

    /**
     * Startuje LockScreenService ukoliko je Lock Screen enabled u Preferences.
     * @param context
     */
    private void refreshLockScreenWhenReboot(Context context) {
        // A missing key counts as enabled; the phone-call handler reads the same key with the same
        // default.
        SharedPreferences prefs = context.getSharedPreferences((String) null, Context.MODE_PRIVATE);
        boolean isLockScreenEnabled = prefs.getBoolean(context.getString(R.string.key_LockScreenEnabled), true);
        if (isLockScreenEnabled) {
            //startujemo lockscreen service i njegov Activity ako je Lock Screen enabled.
            LockScreenService.startService(context);
            // The Activity is launched right away as well, so the lock screen appears after boot
            // without waiting for a screen-off event.
            startLockScreenActivity(context);
        } else {
            LockScreenService.stopService(context);
        }
    }


    /**
     * Ponovo startuje Lock Screen Activity posle propustenog dolaznog poziva.
     * @param context
     */
    private void handleLockScreenWhenIncomingPhoneCall(Context context, Intent intent) {
        SharedPreferences prefs = context.getSharedPreferences((String) null, Context.MODE_PRIVATE);
        boolean isLockScreenEnabled = prefs.getBoolean(context.getString(R.string.key_LockScreenEnabled), true);
        if (isLockScreenEnabled) {
            if (shouldRestartLockScreen) {
                String phoneState = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
                // RINGING records that a call came in and asks the listener, if one is set, to
                // unlock.
                if (TelephonyManager.EXTRA_STATE_RINGING.equalsIgnoreCase(phoneState)) {
                    sWasRinging = true;
                    if (listener != null) {
                        listener.onUnlockCommand();
                    }
                } else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equalsIgnoreCase(phoneState)) {
                    sIsCallReceived = true;
                    //poziv je prihvacen (klik na dugme Answer)
                } else if (TelephonyManager.EXTRA_STATE_IDLE.equalsIgnoreCase(phoneState)) {
                    // Trace: RINGING then IDLE, a missed or declined call, relaunches the lock
                    // screen. RINGING, OFFHOOK, IDLE, an answered call, does not. An outgoing call
                    // goes OFFHOOK then IDLE with sWasRinging false and does not either. Both
                    // branches clear the flags so the next call starts fresh.
                    if (sWasRinging && !sIsCallReceived) {
                        sWasRinging = false;
                        sIsCallReceived = false;
                      //recreate our lockscreen Activity
                      startLockScreenActivity(context);
                    } else {
                        sWasRinging = false;
                        sIsCallReceived = false;
                    }
                }
            }
        }
    }
}
