/*
 * Robolectric tests for the settings activity. They cover its launcher entry, the rows on each
 * screen, the lock-screen switch and its watch job, the preview, the value lists, the unlock-text,
 * sound and volume dialogs, the more-apps link and the CMS loading dialog. Most tests open
 * settings through the base class, tap rows by key, then check stored preferences, started
 * activities or dialog state.
 */
package com.valdario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.job.JobScheduler;
import android.content.DialogInterface;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.SeekBar;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.preference.Preference;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SettingsTest extends LockScreenTestBase {

    /**
     * Collects the key of each row in adapter order. Every row must be a Preference, or the cast
     * fails.
     */
    private static List<String> rowKeys(ListView list) {
        List<String> keys = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            keys.add(((Preference) adapter.getItem(i)).getKey());
        }
        return keys;
    }

    @Test
    public void settingsScreenOpensFromTheLauncher() {
        // The launcher intent, limited to this package, must resolve to the settings activity
        // first.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo found = app.getPackageManager().queryIntentActivities(launcher, 0).get(0);
        assertEquals(LockScreenSettings.class.getName(), found.activityInfo.name);

        LockScreenSettings settings = openSettings().get();
        ListView main = settings.findViewById(android.R.id.list);
        // The main screen's rows must appear in exactly this order, and the banner view must
        // exist.
        assertEquals(Arrays.asList("screen_lock_settings", "key_LockScreenEnabled", "key_Preview", "key_BackgroundSettings",
                "key_UnlockTypeScreen", "key_DisplayViewScreen", "key_TextSize", "key_Colors", "key_Fonts",
                "key_ChosenUnlockText", "recommended", "moreAppsPreference"), rowKeys(main));
        assertNotNull(settings.findViewById(R.id.bannerR));

        assertEquals(Arrays.asList("optionBackground", "backgroundSelection", "raindropsGif", "Raindrops",
                "optionRainDropsDensity", "optionRainDropsSpeed", "sound", "key_IsSoundEnabled", "soundDialog", "volumeDialog"),
                rowKeys(openScreen(settings, "key_BackgroundSettings")));
        // The other sub-screens are checked only by their row counts.
        assertEquals(11, rowKeys(openScreen(settings, "key_DisplayViewScreen")).size());
        assertEquals(8, rowKeys(openScreen(settings, "key_Colors")).size());
        assertEquals(5, rowKeys(openScreen(settings, "key_Fonts")).size());
        assertEquals(3, rowKeys(openScreen(settings, "key_TextSize")).size());
        assertEquals(2, rowKeys(openScreen(settings, "key_UnlockTypeScreen")).size());
    }

    @Test
    public void lockScreenCheckboxSchedulesAndCancelsTheWatchJob() {
        JobScheduler jobs = app.getSystemService(JobScheduler.class);
        LockScreenSettings settings = openSettings().get();
        ListView main = settings.findViewById(android.R.id.list);
        // Opening settings with the lock screen enabled by default already schedules the watch
        // job. Each tap on the checkbox then flips both the stored flag and the job.
        assertNotNull(jobs.getPendingJob(LockScreenJobService.JOB_ID));

        clickRow(main, "key_LockScreenEnabled");
        assertNull(jobs.getPendingJob(LockScreenJobService.JOB_ID));
        assertFalse(prefs().getBoolean("key_LockScreenEnabled", true));

        clickRow(main, "key_LockScreenEnabled");
        assertNotNull(jobs.getPendingJob(LockScreenJobService.JOB_ID));
        assertTrue(prefs().getBoolean("key_LockScreenEnabled", false));
    }

    @Test
    public void previewRowShowsTheLockScreen() {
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

    /**
     * Entry values are compared as sets, so their order and any repeats are ignored.
     */
    private static void assertListValues(LockScreenSettings settings, String key, String... values) {
        ListPreference list = (ListPreference) settings.findPreference(key);
        assertEquals(new HashSet<>(Arrays.asList(values)), new HashSet<>(Arrays.asList(list.getEntryValues())));
    }

    @Test
    public void listsStoreTheValuesTheLockScreenReads() {
        LockScreenSettings settings = openSettings().get();
        assertListValues(settings, "key_UnlockSwipeStyle", "any_direction", "left", "right", "up", "down");
        // The animation list must offer exactly the keys of the lock screen's exit-animation map.
        assertListValues(settings, "key_UnlockAnimation", new LockScreenUtils(settings).mExitAnimations.keySet().toArray(new String[0]));
        for (String size : new String[]{"key_SelectedTimeSize", "key_SelectedDateSize", "key_SelectedUnlockTextSize"}) {
            assertListValues(settings, size, "small", "normal", "large");
        }
        assertListValues(settings, "optionRainDropsDensity", "low", "normal", "high");
        assertListValues(settings, "optionRainDropsSpeed", "slow", "normal", "fast");

        ListPreference dateFormat = (ListPreference) clickRow(openScreen(settings, "key_DisplayViewScreen"), "key_SelectedDateFormat");
        ListView choices = ((AlertDialog) dateFormat.getDialog()).getListView();
        // Picking row 1 stores that entry's value as the pattern. The lock screen's date string
        // must equal today's date formatted with it.
        choices.performItemClick(null, 1, 1);
        idle();
        String pattern = dateFormat.getEntryValues()[1].toString();
        assertEquals(pattern, prefs().getString("key_SelectedDateFormat", null));
        assertEquals(new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date()), TextUtils.createDateString(app));
    }

    @Test
    public void unlockTextDialogStartsEmptyAndStoresTheText() {
        LockScreenSettings settings = openSettings().get();
        // Before anything is saved, the row shows the default unlock text as its summary while the
        // edit box is empty.
        EditTextPreference unlockText = (EditTextPreference) clickRow(settings.findViewById(android.R.id.list), "key_ChosenUnlockText");
        assertEquals(app.getString(R.string.defaultUnlockText), unlockText.getSummary());
        assertEquals("", unlockText.getEditText().getText().toString());

        // Saving "Hello" updates the summary and the text the lock screen builds when the stored
        // value is not replaced.
        unlockText.getEditText().setText("Hello");
        ((AlertDialog) unlockText.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Hello", unlockText.getSummary());
        assertEquals("Hello", TextUtils.createUnlockText(app, false));
    }

    @Test
    public void soundAndVolumeAreStoredAndPlayedAndTheirDialogsCloseOnPause() {
        ActivityController<LockScreenSettings> controller = openSettings();
        ListView background = openScreen(controller.get(), "key_BackgroundSettings");
        SoundDialogPreference sound = (SoundDialogPreference) clickRow(background, "soundDialog");
        ((AlertDialog) sound.getDialog()).getListView().performItemClick(null, 1, 1);
        idle();
        assertEquals("chimes", prefs().getString("soundDialog", null));

        VolumeDialogPreference volume = (VolumeDialogPreference) clickRow(background, "volumeDialog");
        ((SeekBar) volume.getDialog().findViewById(R.id.volume_seek_bar)).setProgress(30);
        ((AlertDialog) volume.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(30, prefs().getInt("volumeDialog", 0));

        // A player started through Sounds uses the stored choices: the chimes raw resource at
        // volume 0.3.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player[0] = shadow);
        Sounds.getInstance(app).startMediaPlayer(false);
        assertEquals(R.raw.chimes, player[0].getSourceResId());
        assertEquals(0.3f, player[0].getLeftVolume(), 0.001f);

        // The volume dialog is reopened and the activity paused, after which the dialog must be
        // missing or closed.
        clickRow(background, "volumeDialog");
        controller.pause();
        assertFalse(volume.getDialog() != null && volume.getDialog().isShowing());
    }

    @Test
    public void moreAppsRowOpensTheLinkOrDoesNothingWithoutAHandler() {
        LockScreenSettings settings = openSettings().get();
        Preference moreApps = settings.findPreference("moreAppsPreference");
        // While the row shows, the list asks for it again with no view to recycle, and gets one it
        // can add.
        ListView list = settings.findViewById(android.R.id.list);
        // Scrolling to the last row makes the more-apps row show before its view is asked for
        // again.
        list.setSelection(list.getCount() - 1);
        idle();
        View row = moreApps.getView(null, list);
        assertNull(row.getParent());
        View link = row.findViewById(R.id.txtPreferenceText);
        // The link opens the more-apps address from the string resource with ACTION_VIEW.
        link.performClick();
        Intent opened = shadowOf(settings.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(app.getString(R.string.moreLockscreens), opened.getDataString());

        // When activities are checked, an intent with no handler is not started, so no new start
        // is recorded.
        shadowOf(settings.getApplication()).checkActivities(true);
        link.performClick();
        assertNull(shadowOf(settings.getApplication()).getNextStartedActivity());
    }

    @Test
    public void loadingShowsAfterCmsRestartUntilTheStartInterstitialIsReported() {
        LockScreenSettings settings = openSettings().get();
        // Once settings open, the latest dialog has already closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        ListView colors = openScreen(settings, "key_Colors");
        Dialog colorsScreen = ((PreferenceScreen) settings.findPreference("key_Colors")).getDialog();
        // Reporting a CMS restart closes the open colours sub-screen and shows a progress dialog.
        settings.cmsStarted();
        assertFalse(colorsScreen.isShowing());
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressDialog && loading.isShowing());

        // The loading dialog closes once the start interstitial is reported unavailable for the
        // app-start action id.
        settings.startInterstitialUnavaiableForActionID(app.getString(R.string.cms_app_start));
        assertFalse(loading.isShowing());
    }
}
