/*
 * Robolectric tests for choosing and unlocking lock-screen backgrounds. Each test opens the
 * settings activity and its background sub-screen first. It then works the background list dialog,
 * the thumbnail dialog, the rewarded-video callback and the daily alarm. Results are checked
 * through the stored "optionBackground" value, the lock icons on each row, and
 * LordOfTheSkins.isUnlocked. Backgrounds are numbered from 1, and 1 to 3 start unlocked.
 */
package com.valdario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valdario.customComponents.PartSelectableList;
import com.valdario.noblesse.LordOfTheSkins;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * instrumentedPackages lets Robolectric instrument the CMS library's classes, so ShadowCMSMain can
 * replace CMSMain's behaviour (for example, whether a rewarded video is ready).
 */
@Config(instrumentedPackages = "com.kovacnicaCmsLibrary", shadows = ShadowCMSMain.class)
public class BackgroundTest extends LockScreenTestBase {

    private LockScreenSettings settings;
    private ListView backgroundScreen;

    /**
     * Runs before every test, after the base class has set up app, so each test starts on the
     * background sub-screen's list.
     */
    @Before
    public void openBackgroundSettings() {
        settings = openSettings().get();
        backgroundScreen = openScreen(settings, "key_BackgroundSettings");
    }

    /**
     * Tapping the optionBackground row shows its dialog, and bgSelectionMain in that dialog holds
     * one row per background. Calling this again after a selection gives a freshly opened dialog.
     */
    private ViewGroup openBackgroundList() {
        PartSelectableList list = (PartSelectableList) clickRow(backgroundScreen, "optionBackground");
        return list.getDialog().findViewById(R.id.bgSelectionMain);
    }

    /**
     * Tapping the backgroundSelection row shows the thumbnail dialog, which is returned for its
     * views to be checked.
     */
    private Dialog openThumbnails() {
        return ((BackgroundSelection) clickRow(backgroundScreen, "backgroundSelection")).getDialog();
    }

    /**
     * Robolectric alarms never go off on their own, so this fires the next scheduled one by hand.
     * The idle then runs the work that the alarm posts to the main looper.
     */
    private void fireDailyAlarm() {
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        shadowOf(alarms).fireAlarm(shadowOf(alarms).peekNextScheduledAlarm());
        idle();
    }

    /**
     * Background numbers are 1-based while child indexes are 0-based, so background 4 is row index
     * 3. A row's second child is its lock icon, and the row counts as locked while that icon is
     * visible.
     */
    private static boolean rowLocked(ViewGroup rows, int background) {
        View lock = ((ViewGroup) rows.getChildAt(background - 1)).getChildAt(1);
        return lock.getVisibility() == View.VISIBLE;
    }

    @Test
    public void listSelectsUnlockedRowsAndUnlocksByRewardedVideo() {
        ViewGroup rows = openBackgroundList();
        // Six rows in total, with 3 the last unlocked and 4 the first locked.
        assertEquals(6, rows.getChildCount());
        assertFalse(rowLocked(rows, 3));
        assertTrue(rowLocked(rows, 4));

        // Child index 1 is background 2, which is unlocked, so a tap stores it straight away.
        rows.getChildAt(1).performClick();
        idle();
        assertEquals(2, prefs().getInt("optionBackground", 1));

        rows = openBackgroundList();
        // Index 4 is background 5, which is locked. With no video ready, the app only shows the
        // "locked" alert and keeps 2 as the choice.
        rows.getChildAt(4).performClick();
        idle();
        AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(app.getString(R.string.alert_background_locked_message), shadowOf(alert).getMessage().toString());
        alert.dismiss();
        assertEquals(2, prefs().getInt("optionBackground", 1));

        // With a video reported ready, the same tap offers a rewarded video instead. Accepting it
        // still leaves the row locked until the reward arrives.
        ShadowCMSMain.videoReady = true;
        rows.getChildAt(4).performClick();
        idle();
        alert = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(app.getString(R.string.alert_watch_video_to_unlock_message), shadowOf(alert).getMessage().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(rowLocked(rows, 5));

        PartSelectableList list = (PartSelectableList) settings.findPreference("optionBackground");
        List<Object> reported = new ArrayList<>();
        // Records every value the list reports as a change, to check that the reward leads to
        // exactly one report.
        list.setOnPreferenceChangeListener((preference, value) -> reported.add(value));
        // Delivering the reward for the video id unlocks only background 5 and selects it.
        // Background 4 stays locked, so unlocking does not fill in the gaps.
        settings.videoRewardedForActionID(app.getString(R.string.videoRewardId));
        assertFalse(rowLocked(rows, 5));
        assertEquals(5, prefs().getInt("optionBackground", 1));
        assertTrue(LordOfTheSkins.getInstance(app).isUnlocked(5));
        assertFalse(LordOfTheSkins.getInstance(app).isUnlocked(4));
        // The change is reported once, with 5, only after the dialog is closed.
        list.getDialog().dismiss();
        idle();
        assertEquals(Arrays.asList(5), reported);
    }

    @Test
    public void thumbnailsPreviewAndSetTheBackground() {
        Dialog dialog = openThumbnails();
        LinearLayout thumbnails = dialog.findViewById(R.id.all_bgs_container);
        // One thumbnail for each of the three unlocked backgrounds. The note about new daily
        // backgrounds shows while some are still locked.
        assertEquals(3, thumbnails.getChildCount());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.info_new_bgs_added_daily_tv).getVisibility());

        ImageView preview = dialog.findViewById(R.id.bg_selection_preview);
        Drawable first = preview.getDrawable();
        // Tapping the third thumbnail only swaps the preview drawable. The stored choice stays at
        // its default of 1 until the set button is pressed.
        thumbnails.getChildAt(2).performClick();
        assertNotSame(first, preview.getDrawable());
        assertEquals(1, prefs().getInt("optionBackground", 1));

        // The set button stores the previewed background, 3, and closes the dialog.
        dialog.findViewById(R.id.set_bg_button).performClick();
        idle();
        assertEquals(3, prefs().getInt("optionBackground", 1));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void thumbnailsFollowTheBackgroundsUnlockedByTheAlarm() {
        // One alarm unlocks background 4, which the list can then select (index 3 holds background
        // 4).
        fireDailyAlarm();
        openBackgroundList().getChildAt(3).performClick();
        idle();
        assertEquals(4, prefs().getInt("optionBackground", 1));

        Dialog dialog = openThumbnails();
        LinearLayout thumbnails = dialog.findViewById(R.id.all_bgs_container);
        // The thumbnail dialog is rebuilt from the current unlock state, so it now holds four
        // thumbnails. The fourth one's background colour is checked against 0xFFFF0000.
        assertEquals(4, thumbnails.getChildCount());
        assertEquals(0xFFFF0000, ((ColorDrawable) thumbnails.getChildAt(3).getBackground()).getColor());
        dialog.dismiss();

        // Two more alarms unlock 5 and 6. With none left locked, there are six thumbnails and the
        // daily note is gone.
        fireDailyAlarm();
        fireDailyAlarm();
        dialog = openThumbnails();
        assertEquals(6, ((LinearLayout) dialog.findViewById(R.id.all_bgs_container)).getChildCount());
        assertEquals(View.GONE, dialog.findViewById(R.id.info_new_bgs_added_daily_tv).getVisibility());
    }

    @Test
    public void dailyAlarmUnlocksTheNextBackgroundUntilNoneIsLocked() {
        ViewGroup rows = openBackgroundList();
        for (int background = 4; background <= 6; background++) {
            assertTrue(rowLocked(rows, background));
            fireDailyAlarm();
            assertFalse(rowLocked(rows, background));
            assertTrue(LordOfTheSkins.getInstance(app).isUnlocked(background));
        }
        assertNull(shadowOf(app.getSystemService(AlarmManager.class)).peekNextScheduledAlarm());
    }

    @Test
    public void oldUsersKeepTheirUnlockedBackgrounds() {
        // The count is written under the old key before settings open, so opening settings carries
        // it over. Backgrounds up to 5 become unlocked and 6 stays locked.
        prefs().edit().putInt("key_NumOfUnlockedBackgrounds", 5).commit();
        openSettings();
        LordOfTheSkins skins = LordOfTheSkins.getInstance(app);
        assertTrue(skins.isUnlocked(5));
        assertFalse(skins.isUnlocked(6));
    }
}
