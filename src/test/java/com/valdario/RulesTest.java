/*
 * Robolectric tests for two helper rules: choosing the largest text size that fits a box, and
 * turning a GSM signal reading into a signal level.
 */
package com.valdario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Paint;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthNr;
import android.telephony.CellSignalStrengthTdscdma;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.SignalStrength;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

public class RulesTest extends LockScreenTestBase {

    /**
     * Text fits when its measured width is within the width and its line height (descent minus
     * ascent) is within the height.
     */
    private static boolean fits(String text, float size, int width, int height) {
        Paint paint = new Paint();
        paint.setTextSize(size);
        return paint.measureText(text) <= width && paint.descent() - paint.ascent() <= height;
    }

    /**
     * Native graphics mode makes Paint measure real glyphs, so both width and height limits can be
     * tested.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void largestTextSizeFitsBothWidthAndHeight() {
        String text = "12:45";
        // A 100-wide, 1000-high box makes width the limit. The returned size fits, and one point
        // larger does not.
        float byWidth = TextUtils.findMaxFontSizeToFitWidth(text, 100, 1000, new Paint());
        assertTrue(fits(text, byWidth, 100, 1000));
        assertTrue(!fits(text, byWidth + 1, 100, 1000));

        // A 1000-wide, 40-high box makes height the limit, with the same check one point above the
        // result.
        float byHeight = TextUtils.findMaxFontSizeToFitWidth(text, 1000, 40, new Paint());
        assertTrue(fits(text, byHeight, 1000, 40));
        assertTrue(!fits(text, byHeight + 1, 1000, 40));

        // A zero-sized box still gives a size of 1 rather than 0 or less.
        assertEquals(1, TextUtils.findMaxFontSizeToFitWidth(text, 0, 0, new Paint()), 0);
    }

    /**
     * Only the GSM part carries a reading (the rssi passed in). Every other technology gets a
     * default value.
     */
    private static SignalStrength gsm(int rssi) {
        return new SignalStrength(new CellSignalStrengthCdma(), new CellSignalStrengthGsm(rssi, 0, 0),
                new CellSignalStrengthWcdma(), new CellSignalStrengthTdscdma(), new CellSignalStrengthLte(), new CellSignalStrengthNr());
    }

    @Test
    public void signalLevelFollowsTheGsmReading() {
        // Readings from -73 down to -112 give levels 4, 3, 1 and 0.
        assertEquals(4, SignalStrengthFinder.getLevel(gsm(-73)));
        assertEquals(3, SignalStrengthFinder.getLevel(gsm(-95)));
        assertEquals(1, SignalStrengthFinder.getLevel(gsm(-105)));
        assertEquals(0, SignalStrengthFinder.getLevel(gsm(-112)));
    }
}
