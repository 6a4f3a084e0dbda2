// Replacement for NotchScreenTool (not served): lets the activity's window draw into the display cutout (API 28+).
package com.smarx.notchlib;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

public class NotchScreenManager {
    private static final NotchScreenManager INSTANCE = new NotchScreenManager();

    public static NotchScreenManager getInstance() {
        return INSTANCE;
    }

    public void setDisplayInNotch(Activity activity) {
        // Below API 28 this stub does nothing, unlike NotchScreenTool, which also tries vendor
        // notch APIs.
        if (Build.VERSION.SDK_INT < 28) return;
        Window window = activity.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        window.setAttributes(params);
    }
}
