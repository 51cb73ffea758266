package com.valdario;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valdario.noblesse.LordOfTheSkins;

/**
 * The daily alarm that unlocks one more background. Each time it fires, the first locked
 * background is unlocked and the open background list is told; once none is locked, the alarm
 * stops.
 */
public class AlarmService extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LordOfTheSkins skinsLord = LordOfTheSkins.getInstance(context);
        for (int skin = 1; skin <= skinsLord.getTotalNumOfSkins(); skin++) {
            if (!skinsLord.isUnlocked(skin)) {
                skinsLord.setOrderNumOfSkinToUnlock(skin);
                skinsLord.unlockSkin();

                Intent unlocked = new Intent(context.getPackageName() + LockScreenSettings.CUSTOM_INTENT_ACTION);
                unlocked.setPackage(context.getPackageName());
                unlocked.putExtra(LockScreenSettings.BGD_TO_UNLOCK_NUM, skin);
                context.sendBroadcast(unlocked);
                break;
            }
        }
        if (!skinsLord.isThereAnyLockedSkin()) {
            stopAlarm(context);
        }
    }

    /**
     * Sets the alarm to fire once a day from now on, unless it is set already.
     */
    public void setAlarm(Context context) {
        if (getAlarmIntent(context, PendingIntent.FLAG_NO_CREATE) == null) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
                    AlarmManager.INTERVAL_DAY, getAlarmIntent(context, 0));
        }
    }

    public void stopAlarm(Context context) {
        PendingIntent alarmIntent = getAlarmIntent(context, PendingIntent.FLAG_NO_CREATE);
        if (alarmIntent != null) {
            ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(alarmIntent);
            alarmIntent.cancel();
        }
    }

    private PendingIntent getAlarmIntent(Context context, int flags) {
        Intent intent = new Intent(context, AlarmService.class);
        return PendingIntent.getBroadcast(context, 0, intent, flags | PendingIntent.FLAG_IMMUTABLE);
    }
}
