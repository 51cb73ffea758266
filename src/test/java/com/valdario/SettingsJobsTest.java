package com.valdario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobScheduler;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.preference.Preference;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SettingsJobsTest extends LockScreenTestBase {

    private static List<String> rowKeys(ListView list) {
        List<String> keys = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            keys.add(((Preference) adapter.getItem(i)).getKey());
        }
        return keys;
    }

    @Test
    public void j1_settingsScreenOpensFromTheLauncher() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo found = app.getPackageManager().queryIntentActivities(launcher, 0).get(0);
        assertEquals(LockScreenSettings.class.getName(), found.activityInfo.name);

        LockScreenSettings settings = openSettings().get();
        ListView main = settings.findViewById(android.R.id.list);
        assertEquals(Arrays.asList("screen_lock_settings", "key_LockScreenEnabled", "key_Preview", "key_BackgroundSettings",
                "key_UnlockTypeScreen", "key_DisplayViewScreen", "key_TextSize", "key_Colors", "key_Fonts",
                "key_ChosenUnlockText", "recommended", "moreAppsPreference"), rowKeys(main));
        assertNotNull(settings.findViewById(R.id.bannerR));

        assertEquals(Arrays.asList("optionBackground", "backgroundSelection", "raindropsGif", "Raindrops",
                "optionRainDropsDensity", "optionRainDropsSpeed", "sound", "key_IsSoundEnabled", "soundDialog", "volumeDialog"),
                rowKeys(openScreen(settings, "key_BackgroundSettings")));
        assertEquals(11, rowKeys(openScreen(settings, "key_DisplayViewScreen")).size());
        assertEquals(8, rowKeys(openScreen(settings, "key_Colors")).size());
        assertEquals(5, rowKeys(openScreen(settings, "key_Fonts")).size());
        assertEquals(3, rowKeys(openScreen(settings, "key_TextSize")).size());
        assertEquals(2, rowKeys(openScreen(settings, "key_UnlockTypeScreen")).size());
    }

    @Test
    public void j2_lockScreenCheckboxSchedulesAndCancelsTheWatchJob() {
        JobScheduler jobs = app.getSystemService(JobScheduler.class);
        LockScreenSettings settings = openSettings().get();
        ListView main = settings.findViewById(android.R.id.list);
        assertNotNull(jobs.getPendingJob(LockScreenJobService.JOB_ID));

        clickRow(main, "key_LockScreenEnabled");
        assertNull(jobs.getPendingJob(LockScreenJobService.JOB_ID));
        assertFalse(prefs().getBoolean("key_LockScreenEnabled", true));

        clickRow(main, "key_LockScreenEnabled");
        assertNotNull(jobs.getPendingJob(LockScreenJobService.JOB_ID));
        assertTrue(prefs().getBoolean("key_LockScreenEnabled", false));
    }

    @Test
    public void j4_previewRowShowsTheLockScreen() {
        LockScreenSettings settings = openSettings().get();
        clickRow(settings.findViewById(android.R.id.list), "key_Preview");
        Intent preview = shadowOf(settings).getNextStartedActivity();
        assertEquals(LockScreenSelectionActivity.class.getName(), preview.getComponent().getClassName());

        LockScreenSelectionActivity selection = Robolectric.buildActivity(LockScreenSelectionActivity.class, preview).create().get();
        idle();
        assertTrue(selection.isFinishing());
        Intent lock = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GifDropsSoundLockActivity.class.getName(), lock.getComponent().getClassName());
    }
}
