package com.valdario;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The texts the lock screen and its settings show, and the text size that fits them.
 */
public class TextUtils {

    /**
     * The current time, in 12 or 24 hour form as the device is set.
     */
    public static String createTimeString(Context context) {
        return DateFormat.getTimeFormat(context).format(new Date());
    }

    /**
     * The current date in the pattern stored under key_SelectedDateFormat, by default the first
     * of dateFormats.
     */
    public static String createDateString(Context context) {
        SharedPreferences prefs = context.getSharedPreferences((String) null, Context.MODE_PRIVATE);
        String pattern = prefs.getString(context.getString(R.string.key_SelectedDateFormat),
                context.getResources().getStringArray(R.array.dateFormats)[0]);
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    /**
     * The stored unlock text, or the default one when none is stored. A stored empty text gives
     * the default when defaultIfEmpty is set, and "" otherwise.
     */
    public static String createUnlockText(Context context, boolean defaultIfEmpty) {
        SharedPreferences prefs = context.getSharedPreferences((String) null, Context.MODE_PRIVATE);
        String defaultText = context.getString(R.string.defaultUnlockText);
        String text = prefs.getString(context.getString(R.string.key_ChosenUnlockText), defaultText);
        if (text.length() == 0 && defaultIfEmpty) {
            return defaultText;
        }
        return text;
    }

    /**
     * The largest whole text size, at least 1, at which the text fits both the width and the
     * height. A line is never lower than its text size, so the search starts at the height.
     */
    public static float findMaxFontSizeToFitWidth(String text, int width, int height, Paint paint) {
        for (int size = height; size > 1; size--) {
            paint.setTextSize(size);
            if (paint.measureText(text) <= width && paint.descent() - paint.ascent() <= height) {
                return size;
            }
        }
        return 1;
    }
}
