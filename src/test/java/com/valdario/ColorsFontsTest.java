/*
 * Robolectric tests for the colour and font dialogs on the settings screen. They check what a
 * picked colour or tapped font stores in preferences and what the row shows afterwards. A colour
 * is picked by sending a synthetic tap into the picker view.
 */
package com.valdario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

public class ColorsFontsTest extends LockScreenTestBase {

    /** Touches the left edge of the picker's saturation/value square, half way down. */
    private static void touchPicker(ColorPickerView picker) {
        // One pixel past the drawing offset lands just inside the square rather than on its
        // border. The y value is half of the view's height.
        float x = picker.getDrawingOffset() + 1;
        float y = picker.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point and time make a tap with no drag.
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void colourPickedInTheDialogIsStoredAndShownInTheTitle() {
        LockScreenSettings settings = openSettings().get();
        ListView colors = openScreen(settings, "key_Colors");

        ColorSelectionDialog row = (ColorSelectionDialog) clickRow(colors, "key_SelectedDateColor");
        // Cancelling with the negative button throws the touched colour away, so the key is never
        // written.
        touchPicker(row.getDialog().findViewById(R.id.color_picker_view));
        ((AlertDialog) row.getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(prefs().contains("key_SelectedDateColor"));

        // Tapping the row again reopens the same preference's dialog, which now comes from
        // row.getDialog().
        clickRow(colors, "key_SelectedDateColor");
        AlertDialog dialog = (AlertDialog) row.getDialog();
        touchPicker(dialog.findViewById(R.id.color_picker_view));
        int picked = ((ColorPanelView) dialog.findViewById(R.id.color_panel_new)).getColor();
        // The touch must have moved the new-colour panel off 0xFFFFFFFF, or else saving it would
        // prove nothing.
        assertNotEquals(0xFFFFFFFF, picked);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals(picked, prefs().getInt("key_SelectedDateColor", 0));
        // The row's title carries the colour as a BackgroundColorSpan on its first character,
        // which acts as a swatch.
        BackgroundColorSpan swatch = ((Spanned) row.getTitle()).getSpans(0, 1, BackgroundColorSpan.class)[0];
        assertEquals(picked, swatch.getBackgroundColor());
    }

    @Test
    public void fontDialogShowsEachFontAndStoresTheTappedOne() {
        LockScreenSettings settings = openSettings().get();
        FontSelectionDialog row = (FontSelectionDialog) clickRow(openScreen(settings, "key_Fonts"), "key_SelectedDateFont");
        Dialog dialog = row.getDialog();
        LinearLayout fonts = dialog.findViewById(R.id.fontSelectionMain);
        String[] designFonts = app.getResources().getStringArray(R.array.designFont);
        // One row per entry of the designFont array. Each row's first child is a sample that shows
        // today's date as the lock screen would format it.
        assertEquals(designFonts.length, fonts.getChildCount());
        TextView sample = (TextView) ((LinearLayout) fonts.getChildAt(1)).getChildAt(0);
        assertEquals(TextUtils.createDateString(app), sample.getText().toString());

        // Tapping row 1 stores the font name at index 1 of the array and closes the dialog.
        fonts.getChildAt(1).performClick();
        idle();
        assertEquals(designFonts[1], prefs().getString("key_SelectedDateFont", null));
        assertFalse(dialog.isShowing());
    }
}
