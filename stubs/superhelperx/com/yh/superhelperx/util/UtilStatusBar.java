// Replacement for the superhelperx library (not served): dark status-bar icons (light status bar).
package com.yh.superhelperx.util;

import android.app.Activity;
import android.view.View;

public class UtilStatusBar {

    /** Switches the status bar to dark icons through the platform flag; type (the ROM family) is not needed for that. */
    public static void StatusBarDarkMode(Activity activity, int type) {
        if (activity == null || activity.getWindow() == null) return;
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
