// Replacement for the superhelperx library (not served): splits a millisecond count into zero-padded day/hour/minute/second strings.
package com.yh.superhelperx.util;

import java.util.Locale;

public abstract class UtilTime {

    /** Hours are not folded into days (day is "00"), e.g. 30 h -> "30", "00", "00". */
    public static final int HOUR_MINUTE_SECOND = 1;

    public abstract void onConversion(String day, String hour, String minute, String second);

    public void loadMillisecond(int type, long millisecond) {
        long seconds = Math.max(0, millisecond / 1000);
        long day = type == HOUR_MINUTE_SECOND ? 0 : seconds / 86400;
        seconds -= day * 86400;
        onConversion(two(day), two(seconds / 3600), two(seconds / 60 % 60), two(seconds % 60));
    }

    private static String two(long value) {
        return String.format(Locale.US, "%02d", value);
    }
}
