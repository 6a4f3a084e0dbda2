// Replacement for the superhelperx library (not served): application info helpers.
package com.yh.superhelperx.util;

import com.yh.superhelperx.app.AppApplication;

public class UtilApp {

    /** The application's label, "" when no AppApplication runs. */
    public static String appName() {
        AppApplication app = AppApplication.getApp();
        return app == null ? "" : String.valueOf(app.getApplicationInfo().loadLabel(app.getPackageManager()));
    }
}
