/*
 * Keeps the lock screen reachable by registering a LockScreenReceiver for screen-off broadcasts
 * while this service is alive, and on API 26 and later it runs in the foreground. The static
 * startService and stopService methods choose the mechanism by API level. Below 26 they start or
 * stop this service directly; from 26 they schedule or cancel a persisted job for
 * LockScreenJobService under a single fixed id. The receiver registered in onCreate is the one
 * unregistered in onDestroy, so those two calls must stay paired.
 */
package com.valdario;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.RequiresApi;
import android.util.Log;

public class LockScreenService extends Service {
    /**
     * Vreme (u milisekundama) posle koga ce job da bude izvrsen.
     */
    private static final int JOB_MIN_LATENCY_MILLIS = 4000;
    /**
     * Vreme (u milisekundama) posle koga najkasnije treba da se izvrsi job.
     */
    private static final int JOB_DEADLINE_MILLIS = JOB_MIN_LATENCY_MILLIS + 2000;
    private static final String LOG_TAG = LockScreenReceiver.LOG_TAG;
    private static final boolean USE_JOB_SCHEDULER = true;
    private BroadcastReceiver mReceiver;

    //za foreground service
    private NotificationManager notificationManager;


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void onCreate() {
        IntentFilter filter = new IntentFilter();
        // Screen-off broadcasts reach only receivers registered at runtime, so this service hosts
        // a receiver instance for as long as it lives.
        filter.addAction(Intent.ACTION_SCREEN_OFF);

        mReceiver = new LockScreenReceiver();

        registerReceiver(mReceiver, filter);

        super.onCreate();

        // From API 26 a notification channel must exist before a notification is posted; the
        // service goes foreground with a minimal notification on a no-importance channel. Failures
        // are only logged, and the service keeps running without foreground status.
        if (Build.VERSION.SDK_INT >= 26) {
            try {
                String NOTIFICATION_CHANNEL_ID = "LNA";
                NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Primary Channel", NotificationManager.IMPORTANCE_NONE);
                channel.setLightColor(Color.GREEN);
                channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                getNotificationManager().createNotificationChannel(channel);
                startForeground(12344321,
                        new Notification.Builder(this, NOTIFICATION_CHANNEL_ID).setContentTitle("Service").build());
            } catch (Exception e) {
                Log.e(LOG_TAG, "Greska pri kreiranju notificationa za foreground service! \n" + e);
            }
        }
		    	
	}


    private NotificationManager getNotificationManager() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // START_STICKY asks the system to recreate the service after it is killed, and onCreate
        // then registers the screen-off receiver again.
        return START_STICKY;
    }


	@Override
	public void onDestroy() {
		// onCreate assigns mReceiver before registering it, so this unregisters that same
		// instance.
		unregisterReceiver(mReceiver);
        super.onDestroy();
	}


	/**
	 * On API 26 and later this only cancels the pending job; it does not call stopService.
	 */
	public static void stopService(Context context) {
        if (Build.VERSION.SDK_INT >= 26) {
            cancelScheduledJobs(context);
        } else {
            Intent serviceIntent = new Intent(context, LockScreenService.class);
            context.stopService(serviceIntent);
        }
    }

    public static void startService(Context context) {
        // From API 26 the start is deferred to a job handled by LockScreenJobService instead of
        // starting this service directly.
        if (Build.VERSION.SDK_INT >= 26) {
            Log.i(LOG_TAG, "usao u use job scheduler");
            scheduleJob(context);
        } else {
            Intent serviceIntent = new Intent(context, LockScreenService.class);
            context.startService(serviceIntent);
        }
    }

    /**
     * Za Android kompatibilnosti.
     *
     * @param context
     */
    @RequiresApi(26)
    public static void scheduleJob(Context context) {
        // Example: a job scheduled at time t runs no earlier than t plus 4000 ms and is forced to
        // run by t plus 6000 ms.
        ComponentName serviceComponent = new ComponentName(context, LockScreenJobService.class);
        JobInfo jobInfo;
        // The same id is used by cancelScheduledJobs, and scheduling again with it replaces
        // a pending job. Persisted jobs survive reboot.
        jobInfo = new JobInfo.Builder(LockScreenJobService.JOB_ID, serviceComponent)
                .setMinimumLatency(JOB_MIN_LATENCY_MILLIS)
                .setOverrideDeadline(JOB_DEADLINE_MILLIS) //priority: Prosledi ovo vreme i Job ce na kraju sigurno da startuje
                .setPersisted(true)
                .build();
        JobScheduler jobScheduler = (JobScheduler) context
                .getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // When no scheduler is available, nothing is scheduled and no error is reported.
        if (jobScheduler != null) {
            jobScheduler.schedule(jobInfo);
        }
    }

    @RequiresApi(26)
    public static void cancelScheduledJobs(Context context) {
        JobScheduler jobScheduler = (JobScheduler) context
                .getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (jobScheduler != null) {
            // Cancels only the job with this id, which is the one scheduleJob uses.
            jobScheduler.cancel(LockScreenJobService.JOB_ID);
        }
    }

}
