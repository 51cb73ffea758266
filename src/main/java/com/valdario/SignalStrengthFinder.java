/*
 * GSM is graded by asu, and other networks by the better of the CDMA and EVDO dBm grades.
 */
package com.valdario;

import android.telephony.SignalStrength;

/**
 * Signal level from 0 to 4 for devices below API 23, where SignalStrength.getLevel is missing.
 */
public class SignalStrengthFinder {

    @SuppressWarnings("deprecation")
    public static int getLevel(SignalStrength signalStrength) {
        if (signalStrength.isGsm()) {
            // asu from 0 to 31; 99 means unknown.
            int asu = signalStrength.getGsmSignalStrength();
            if (asu <= 2 || asu == 99) return 0;
            if (asu >= 12) return 4;
            if (asu >= 8) return 3;
            if (asu >= 5) return 2;
            return 1;
        }
        // For example, CDMA -90 dBm grades 2 and EVDO -80 dBm grades 3, so the result is 3.
        return Math.max(getDbmLevel(signalStrength.getCdmaDbm()), getDbmLevel(signalStrength.getEvdoDbm()));
    }

    private static int getDbmLevel(int dbm) {
        // Each boundary counts toward the higher level: exactly -85 dBm gives 3.
        if (dbm >= -75) return 4;
        if (dbm >= -85) return 3;
        if (dbm >= -95) return 2;
        if (dbm >= -100) return 1;
        return 0;
    }
}
