/*
 * A job for Android O and later that checks whether the device is non-interactive or any display
 * is not fully on, and if so sends the screen-off action to LockScreenReceiver. Both branches call
 * LockScreenService.scheduleJob before returning.
 */
package com.valdario;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.PowerManager;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.Display;

@RequiresApi(api = Build.VERSION_CODES.O) 
public class LockScreenJobService extends JobService {
	
	public static final int JOB_ID = 12378;
	private static final String LOG_TAG = "PROBA";
	
	@Override
	public boolean onStartJob(JobParameters params) {

		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		DisplayManager dm = (DisplayManager) getSystemService(Context.DISPLAY_SERVICE);
		
		boolean isScreenOff = false;
		
		if (dm != null) {
            for (Display display : dm.getDisplays()) {
                // Any state other than STATE_ON, such as off or doze, counts as screen off.
                if (display.getState() != Display.STATE_ON) {
                    isScreenOff = true;
                    break;
                }
            }
        }
		
		if(pm!=null && (!pm.isInteractive() || isScreenOff)){
			Log.i(LOG_TAG, "okinuce Lock screen");
			
			Intent previewIntent = new Intent(this, LockScreenReceiver.class);
			previewIntent.setAction("com.Cute.Fluffy.Lock.Screen.Animated.Lock.App" + LockScreenReceiver.ACTION_SCREEN_OFF_DETECTED_SUFFIX);
			sendBroadcast(previewIntent);
			
			//schedule next run
			LockScreenService.scheduleJob(getApplicationContext());
		} else {
			Log.i(LOG_TAG, "nece okinuti Lock screen");
			
			//schedule next run
			LockScreenService.scheduleJob(getApplicationContext());
		}
		// False tells the scheduler the work is finished.
		return false;
	}

	@Override
	public boolean onStopJob(JobParameters params) {
		// True asks the scheduler to run the job again if it is stopped early.
		return true;
	}
}
